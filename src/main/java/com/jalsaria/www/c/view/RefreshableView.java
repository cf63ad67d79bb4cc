/*
 * Runs a small state machine over status. Touches on the list move the header's top margin between
 * hideHeaderHeight, which hides it, and 0, which shows it fully. updateHeaderView redraws the
 * arrow, spinner and texts for the current status. Touches only count while the list sits at its
 * top. finishRefreshing ends a refresh by storing the time and hiding the header again.
 */
package com.jalsaria.www.c.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaria.www.c.R;

/**
 * Pull-to-refresh around the ListView it holds: pulling the list down at its top shows the
 * pull_to_refresh header; releasing it once the header is fully shown calls onRefresh. The time of
 * each finished refresh is kept under the id given with the listener, and the header tells it.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private static final int STATUS_PULL_TO_REFRESH = 0;
    private static final int STATUS_RELEASE_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_FINISHED = 3;
    /**
     * Durations in milliseconds; refreshUpdatedAtValue picks its wording by these thresholds.
     */
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Prefix of the preference key. The listener's id is appended, so each list keeps its own
     * time, for example "updated_at3" for id 3.
     */
    private static final String UPDATED_AT = "updated_at";

    private PullToRefreshListener listener;
    private SharedPreferences preferences;
    private View header;
    private ListView listView;
    private ProgressBar progressBar;
    private ImageView arrow;
    private TextView description;
    private TextView updateAt;
    private LayoutParams headerParams;
    private int hideHeaderHeight;
    private int status = STATUS_REFRESH_FINISHED;
    /**
     * Stays -1 until setOnRefreshListener gives an id, so times saved before then go under
     * "updated_at-1".
     */
    private int id = -1;
    private float yDown;
    /**
     * Set once a move has been handled, so a release after a pull can be told apart from a tap.
     */
    private boolean pulled;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
        progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
        arrow = (ImageView) header.findViewById(R.id.arrow);
        description = (TextView) header.findViewById(R.id.description);
        updateAt = (TextView) header.findViewById(R.id.updated_at);
        // The cast holds because the header was inflated with this LinearLayout as parent, which
        // gives it LinearLayout params.
        headerParams = (LayoutParams) header.getLayoutParams();
        // 头部高度固定，初始时整个藏在列表上方
        hideHeaderHeight = -headerParams.height;
        headerParams.topMargin = hideHeaderHeight;
        addView(header, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1, because the constructor put the header at index 0. The first child declared in
        // the layout must be the ListView.
        listView = (ListView) getChildAt(1);
        listView.setOnTouchListener(this);
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
        this.id = id;
        refreshUpdatedAtValue();
    }

    public void finishRefreshing() {
        status = STATUS_REFRESH_FINISHED;
        // The time is saved before the redraw, so the header's time text then reads "just now".
        preferences.edit().putLong(UPDATED_AT + id, System.currentTimeMillis()).commit();
        setHeaderTopMargin(hideHeaderHeight);
        updateHeaderView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Checked on every event, so a list scrolled away from its top gets all touches itself.
        if (!isListAtTop()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance unaffected by the list moving as the
                // header grows.
                yDown = event.getRawY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getRawY() - yDown);
                // An upward move, or no move, while the header is already hidden is ordinary
                // scrolling and goes back to the list.
                if (distance <= 0 && headerParams.topMargin <= hideHeaderHeight) {
                    return false;
                }
                // While refreshing, the header stays at 0, but the move is still consumed so the
                // list does not scroll.
                if (status != STATUS_REFRESHING) {
                    // 头部要拉动手指距离的一半
                    setHeaderTopMargin(distance / 2 + hideHeaderHeight);
                    // With a 200 px header, a 300 px pull gives a margin of 150 - 200 = -50, which
                    // is still pull to refresh. A 400 px pull gives 0, which is release to
                    // refresh.
                    status = headerParams.topMargin >= 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
                    updateHeaderView();
                }
                pulled = true;
                return true;
            case MotionEvent.ACTION_UP:
            // Any other action, such as ACTION_CANCEL, ends a pull the same way ACTION_UP does.
            default:
                // Releasing with the header fully shown starts a refresh and holds the header at
                // 0. A shorter pull snaps the header back to hidden.
                if (status == STATUS_RELEASE_TO_REFRESH) {
                    status = STATUS_REFRESHING;
                    setHeaderTopMargin(0);
                    updateHeaderView();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (status == STATUS_PULL_TO_REFRESH) {
                    status = STATUS_REFRESH_FINISHED;
                    setHeaderTopMargin(hideHeaderHeight);
                    updateHeaderView();
                }
                if (pulled) {
                    // 松开下拉不是点击：列表收到取消，按下的那一行不会打开
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The copy goes straight to the list's onTouchEvent. It is recycled afterwards
                    // because obtain made a new event, and returning true consumes the release.
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                    pulled = false;
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isListAtTop() {
        View firstChild = listView.getChildAt(0);
        // An empty list counts as at its top. Otherwise the first visible item must be position 0,
        // with its top edge exactly at the list's top.
        return firstChild == null || (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0);
    }

    private void setHeaderTopMargin(int topMargin) {
        headerParams.topMargin = topMargin;
        // Setting the params again requests a new layout with the changed margin.
        header.setLayoutParams(headerParams);
    }

    private void updateHeaderView() {
        boolean refreshing = status == STATUS_REFRESHING;
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        arrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        arrow.setRotation(status == STATUS_RELEASE_TO_REFRESH ? 180 : 0);
        if (refreshing) {
            description.setText(R.string.refreshing);
        } else if (status == STATUS_RELEASE_TO_REFRESH) {
            description.setText(R.string.release_to_refresh);
        } else {
            description.setText(R.string.pull_to_refresh);
        }
        refreshUpdatedAtValue();
    }

    private void refreshUpdatedAtValue() {
        long lastUpdateTime = preferences.getLong(UPDATED_AT + id, -1);
        long timePassed = System.currentTimeMillis() - lastUpdateTime;
        String value;
        // The -1 default means no refresh time was ever stored. For example, 7,500,000 ms passed
        // is over an hour and under a day, and integer division shows it as 2小时.
        if (lastUpdateTime == -1) {
            value = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            value = getResources().getString(R.string.time_error);
        } else if (timePassed < ONE_MINUTE) {
            value = getResources().getString(R.string.updated_just_now);
        } else if (timePassed < ONE_HOUR) {
            value = getResources().getString(R.string.updated_at, timePassed / ONE_MINUTE + "分钟");
        } else if (timePassed < ONE_DAY) {
            value = getResources().getString(R.string.updated_at, timePassed / ONE_HOUR + "小时");
        } else {
            value = getResources().getString(R.string.updated_at, timePassed / ONE_DAY + "天");
        }
        updateAt.setText(value);
    }
}
