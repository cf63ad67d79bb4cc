/*
 * Runs the main screen shown after login: a ViewPager holding three inflated pages (profile,
 * receivable orders, discover), three tab labels and an indicator strip with one equal-width bar
 * per page. onCreate stores the current system time under systemTime and registers the activity
 * with the application before building the screen. Member info loads when the profile page is
 * built and again on every onResume. The order list loads when its page is built, again whenever
 * page 1 is selected and again on onRestart. Its result either binds the list or shows an overlay.
 * A second back press within two seconds exits the app.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.adapters.HomePagerAdapter;
import com.jalsaria.www.c.adapters.OrderSupermarketAdapter;
import com.jalsaria.www.c.bean.CanGrabOrderBean;
import com.jalsaria.www.c.bean.MemberInfoBean;
import com.jalsaria.www.c.bean.UserApplication;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnGetMemberInfoListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.BaseUtil;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.utils.VolleyManager;
import com.jalsaria.www.c.view.RoundnessImageView;

import java.io.IOException;
import java.util.ArrayList;

//首页界面
public class HomepageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    protected static final String TAG = "HomepageActivity";
    private ViewPager home_vp;
    private LinearLayout ll_indicator;
    private LayoutInflater layoutInflater;
    private ListView lv;
    private OrderSupermarketAdapter adapter;
    private TextView tv_coachName;
    private RatingBar rb_coachScore;
    private TextView tv_coachScore;
    private RoundnessImageView iv_userPhoto;
    private RelativeLayout rl_defaultView;
    /**
     * Starts at 0, so the first back press always shows the exit hint instead of exiting.
     */
    private long lastBackPressTime = 0;

    /**
     * The list order is the page index: 0 is the profile page, 1 the orders page and 2 the
     * discover page. The adapter, the indicator, onPageSelected and the tab clicks all rely on it.
     */
    ArrayList<View> views = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity);
        // Must be set before init, because initData inflates every page with it.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        String systemTime = BaseUtil.getSystemTime();
        SpUtil.put(this, "systemTime", systemTime);
        application.addActivity(this);
        init();
    }

    private void init() {
        // initData must run first, because initViewPager hands views to the adapter and
        // initIndicator counts it. initIndicator must come after initView, because it reads
        // home_vp.
        initData();
        initView();
        initIndicator();

    }

    private void initData() {
        // 初始化ViewPager的三个页面
        View home_my_pager = layoutInflater.inflate(R.layout.home_my_pager, null);
        View home_receiving_pager = layoutInflater.inflate(R.layout.home_receiving_pager, null);
        View home_discover_pager = layoutInflater.inflate(R.layout.home_discover_pager, null);
        // The order of these add calls fixes the page indices used everywhere else.
        views.add(home_my_pager);
        views.add(home_receiving_pager);
        views.add(home_discover_pager);
        initHomeMy(home_my_pager);
        initHomeReceiving(home_receiving_pager);
        initHomeDiscover(home_discover_pager);
    }

    private void initView() {
        TextView tv_my = (TextView) findViewById(R.id.tv_my);
        tv_my.setOnClickListener(this);
        TextView tv_receiving = (TextView) findViewById(R.id.tv_receiving);
        tv_receiving.setOnClickListener(this);
        TextView tv_discover = (TextView) findViewById(R.id.tv_discover);
        tv_discover.setOnClickListener(this);

        initViewPager();
    }

    private void initViewPager() {
        home_vp = (ViewPager) findViewById(R.id.home_vp);
        HomePagerAdapter adapter = new HomePagerAdapter();
        adapter.setViews(views);
        home_vp.setAdapter(adapter);
        // Opens on the orders page. The page-change listener is attached only afterwards, so this
        // first selection does not trigger onPageSelected; initHomeReceiving has already requested
        // the orders.
        home_vp.setCurrentItem(1);
        home_vp.setOnPageChangeListener(this);
    }

    private void initHomeMy(View v) {
        tv_coachName = (TextView) v.findViewById(R.id.tv_coachName);
        rb_coachScore = (RatingBar) v.findViewById(R.id.rb_coachScore);
        tv_coachScore = (TextView) v.findViewById(R.id.tv_coachScore);
        iv_userPhoto = (RoundnessImageView) v.findViewById(R.id.iv_userPhoto);
        RelativeLayout rl_wallet = (RelativeLayout) v.findViewById(R.id.rl_wallet);
        rl_wallet.setOnClickListener(this);
        RelativeLayout rl_order = (RelativeLayout) v.findViewById(R.id.rl_order);
        rl_order.setOnClickListener(this);
        RelativeLayout rl_userInfos = (RelativeLayout) v.findViewById(R.id.rl_userInfos);
        rl_userInfos.setOnClickListener(this);

        // onResume calls this again, so the first display requests member info twice.
        UpdataMemberInfo();
    }

    private void UpdataMemberInfo() {
        // Uses the ID that LoginActivity saved on a successful login.
        getMemberInfo(SpUtil.getString(this, "ID") , new OnGetMemberInfoListener() {
            @Override
            public void onGetMemberInfoListener(MemberInfoBean json) {
                // Only the first Data entry is used. Score must parse as a float, for example
                // "4.5" gives 4.5 rating stars, and it is also shown as raw text.
                final MemberInfoBean.Data data  = json.Data[0];

                // With an empty image URL the call is skipped and the view keeps whatever it
                // already shows.
                if(!TextUtils.isEmpty(data.Image)){
                    VolleyManager.getInstance(HomepageActivity.this).display(iv_userPhoto,data.Image);
                }

                tv_coachName.setText(data.Name);
                rb_coachScore.setRating(Float.parseFloat(data.Score) );
                tv_coachScore.setText(data.Score);
            }
        });
    }
    private void initHomeReceiving(View v) {
        rl_defaultView = (RelativeLayout) v.findViewById(R.id.rl_defaultView);
        rl_defaultView.setClickable(true);//无订单时挡住下面的旧订单
        lv = (ListView) v.findViewById(R.id.lv);
        // The adapter is attached to the list only when a successful order response arrives.
        adapter = new OrderSupermarketAdapter(this);
        lv.setOnItemClickListener(this);
        getCanGrabOrder();//设置数据

    }

    /**
     * ListView条目的监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter's current data, so the position must refer to the list
        // as last bound by getCanGrabOrder.
        CanGrabOrderBean.Data item = (CanGrabOrderBean.Data) adapter.getItem(position);
        Intent intent = new Intent(this, OrderDetailsActivity.class);//展示订单详情
        intent.putExtra("ID", item.ID);//订单编号
        intent.putExtra("Status", item.Status);//订单状态
        startActivity(intent);
    }

    /**
     * Requests page 0 with up to 200 orders for the stored coach ID. ResultCode "1" hides the
     * overlay and binds the data; any other code shows the overlay over the old list. A network
     * error shows a toast, while an IOException from asynPost is only logged.
     */
    public void getCanGrabOrder() {//获取可抢购订单数据
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.CanGrabOrder);
        OkHttpClientManager.Param coachID = new OkHttpClientManager.Param("CoachID", SpUtil.getString(this, "ID"));
        OkHttpClientManager.Param pageIndex = new OkHttpClientManager.Param("PageIndex", "0");
        OkHttpClientManager.Param pageSize = new OkHttpClientManager.Param("PageSize", "200");
        OkHttpClientManager.Param[] param = new OkHttpClientManager.Param[]{action, coachID, pageIndex, pageSize};
        OnResultCallback callback = new OnResultCallback() {
            @Override
            public void onGetResult(Object json) {
                CanGrabOrderBean data = (CanGrabOrderBean) json;
                if (data.ResultCode.equals("1")) {
                    rl_defaultView.setVisibility(View.GONE);
                    adapter.setListData(data);//将数据对象传递给适配器
                    // The adapter is set again on each successful response, so the list rebuilds
                    // from the new data.
                    lv.setAdapter(adapter);
                } else {
                    rl_defaultView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToast(HomepageActivity.this, "网络似乎出问题了！");
            }
        };
        try {
            OkHttpClientManager.getInstance().asynPost(callback, CanGrabOrderBean.class, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initHomeDiscover(View v) {
        RelativeLayout rl_feedback = (RelativeLayout) v.findViewById(R.id.rl_feedback);//意见反馈
        rl_feedback.setOnClickListener(this);
        RelativeLayout rl_message = (RelativeLayout) v.findViewById(R.id.rl_message);//消息中心
        rl_message.setOnClickListener(this);
        RelativeLayout rl_setting = (RelativeLayout) v.findViewById(R.id.rl_setting);//设置
        rl_setting.setOnClickListener(this);
    }

    private void initIndicator() {
        ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
        ll_indicator.removeAllViews();
// 设置选中的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < views.size(); i++) {
            View view = new View(this);
            ll_indicator.addView(view, params);
        }
        // Only the current page's bar gets a colour here; the other bars have no background until
        // onPageSelected sets the grey.
        int currentItem = home_vp.getCurrentItem();
        ll_indicator.getChildAt(currentItem).setBackgroundColor(Color.parseColor("#ffad0b"));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the bar at the selected position and greys every other bar, so exactly one
        // bar is highlighted after each page change.
        int childCount = ll_indicator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_indicator.getChildAt(i);
            if (i == position) {
                view.setBackgroundColor(Color.parseColor("#ffad0b"));
            } else {
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }
        // Only the orders page reloads its data when selected; the other pages keep what they
        // loaded.
        switch (position) {
            case 1:
                getCanGrabOrder();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my:
                // Each tab moves the pager to its fixed page index, which then fires
                // onPageSelected.
                home_vp.setCurrentItem(0);
                break;
            case R.id.tv_receiving:
                home_vp.setCurrentItem(1);
                break;
            case R.id.tv_discover:
                home_vp.setCurrentItem(2);
                break;
            case R.id.rl_wallet://钱包
                Intent wallet = new Intent(this, CoachWalletActivity.class);
                startActivity(wallet);
                break;
            case R.id.rl_order://订单
                Intent order = new Intent(this, UserOrderActivity.class);
                startActivity(order);
                break;
            case R.id.rl_userInfos://用户基本资料
                Intent userInfos = new Intent(this, UserInfosActivity.class);
                startActivity(userInfos);
                break;
            case R.id.rl_feedback://反馈意见
                Intent feedback = new Intent(this, FeedbackActivity.class);
                startActivity(feedback);
                break;
            case R.id.rl_message://消息中心
                Intent message = new Intent(this, MessageCenterActivity.class);
                startActivity(message);
                break;
            case R.id.rl_setting://设置
                Intent setting = new Intent(this, SettingActivity.class);
                startActivity(setting);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms shows the hint and records that time. A press at
            // 11500 ms is 1500 ms later, which is within the window, so the app exits. A press at
            // 12500 ms would instead be 2500 ms later, so it shows the hint again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.showToast(this, "再按一次退出程序");
            } else {
                UserApplication.getInstance().exit();
            }
        }
        // Returns false for every key without calling super.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen returns to the foreground, so changes made on
        // other screens show up.
        UpdataMemberInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Orders refresh only when coming back from a stopped state; onResume refreshes the
        // profile alone.
        getCanGrabOrder();
    }
}
