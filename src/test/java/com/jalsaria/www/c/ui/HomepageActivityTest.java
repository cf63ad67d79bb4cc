/*
 * Checks the coach home screen for member "1". The profile pane fills from the server, the pager
 * opens on the grab list, and a row opens OrderDetailsActivity with that order's ID and Status. An
 * empty reload shows the default view over the stale rows, and back must be pressed twice to
 * leave. The home field holds the activity each test starts, and orders() and text() read from it.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class HomepageActivityTest extends AppTest {
    private HomepageActivity home;

    @Before
    public void logIn() {
        login("1");
    }

    private ListView orders() {
        return home.findViewById(R.id.lv);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myPaneShowsTheCoach() {
        home = start(HomepageActivity.class);
        TextView name = home.findViewById(R.id.tv_coachName);
        await(() -> name.getText().length() > 0);
        assertEquals("张教练", name.getText().toString());
        // The score must appear both as text and as the rating bar value, 4.5 in each case, within
        // 0.01.
        assertEquals("4.5", ((TextView) home.findViewById(R.id.tv_coachScore)).getText().toString());
        assertEquals(4.5f, ((RatingBar) home.findViewById(R.id.rb_coachScore)).getRating(), 0.01f);
        awaitPicture(home.findViewById(R.id.iv_userPhoto), PICTURE_COLOR);
    }

    @Test
    public void ordersToGrabOpenFirstAndARowOpensItsDetails() {
        home = start(HomepageActivity.class);
        // The pager starts on index 1 rather than 0.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        await(() -> orders().getAdapter() != null);
        assertEquals(2, orders().getAdapter().getCount());
        View row = orders().getAdapter().getView(0, null, orders());
        assertEquals("发单地点：南京市江宁区东山街道", text(row, R.id.tv_sendLocation));
        assertEquals("课时信息：科目二　C1　2课时", text(row, R.id.tv_hoursInfo));
        assertEquals("学车时间：2016-03-10 08:00", text(row, R.id.tv_learningTime));
        assertEquals(View.GONE, home.findViewById(R.id.rl_defaultView).getVisibility());

        // Clicks position 0 with the inflated row; the started intent must carry ID "101" and
        // Status "0" for the detail screen.
        orders().performItemClick(row, 0, 0);
        Intent details = awaitNext(home, OrderDetailsActivity.class);
        assertEquals("101", details.getStringExtra("ID"));
        assertEquals("0", details.getStringExtra("Status"));
    }

    @Test
    public void noOrderToGrabShowsTheDefaultViewOverTheOldRows() {
        home = start(HomepageActivity.class);
        await(() -> orders().getAdapter() != null);
        // Every server order is set to "-2" and getCanGrabOrder is called directly, so the reload
        // finds nothing to grab while the list still holds the earlier two rows.
        for (State.Order order : server.state.orders) order.Status = "-2";
        home.getCanGrabOrder();
        View empty = home.findViewById(R.id.rl_defaultView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertCovers(empty);
        // A tap, down then up with no move, on the covered list must not open an order, because
        // the default view sits over the old rows.
        pull(orders(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertNull("a hidden row opened", shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        home = start(HomepageActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same KeyEvent is sent twice: the first press only shows a toast and keeps the screen
        // open, the second finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
