/*
 * Shows a coach's list of orders fetched from the server and opens a different screen for a tapped
 * order depending on its status and comment state. onCreate builds the views, then initData
 * requests the orders behind a progress dialog. Pull-to-refresh and onRestart request them again
 * without that dialog. The adapter is created once in initRefreshableView but is only attached to
 * the ListView after a successful response, which also hides the empty-state view. Any other
 * result code shows the empty-state view instead. onItemClick reads orders from the same adapter,
 * so it depends on getOrdersByCoach having filled it.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.adapters.UserOrderAdapter;
import com.jalsaria.www.c.bean.OrderByCoachBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.constant.UpDataTimeID;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.view.RefreshableView;

import java.io.IOException;

/**
 * 用户 订单列表
 */
public class UserOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RefreshableView refreshable_view;
    private ListView lv_order;
    private RelativeLayout rl_defaultView;
    /**
     * Created empty in initRefreshableView, filled and attached in getOrdersByCoach's success
     * callback, and read by onItemClick.
     */
    private UserOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_order_activity);
        init();
    }

    private void init() {
        // initView must run first, because the callback started by initData uses rl_defaultView,
        // lv_order and adapter, which are assigned there.
        initView();
        initData();
    }

    private void initData() {
        getOrdersByCoach(true);
    }

    private void initView() {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("驾考订单");
        rl_defaultView = (RelativeLayout) findViewById(R.id.rl_defaultView);
        initRefreshableView();
    }

    private void initRefreshableView() {
        refreshable_view = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshable_view.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false reloads the list without showing the blocking progress dialog.
                getOrdersByCoach(false);
                refreshable_view.finishRefreshing();
            }
        }, UpDataTimeID.UserOrderUpdataTimeID);
        lv_order = (ListView) findViewById(R.id.lv_order);
        adapter = new UserOrderAdapter(this);
        lv_order.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderByCoachBean.Data data = (OrderByCoachBean.Data) adapter.getItem(position);
        String commentStatus = data.CommentStatus;
        // Status must be a numeric string, or parseInt throws. For example, Status "4" with
        // CommentStatus "0" opens CoachCommentActivity, "5" with "1" opens PayDetailsActivity, and
        // "2" opens OrderDetailsActivity whatever the comment state.
        int status = Integer.parseInt(data.Status);
        if (status == 4 || status == 5) {
            if (commentStatus.equals("0")) {
                Intent intent = new Intent(UserOrderActivity.this, CoachCommentActivity.class);
                // Every branch passes the same "ID" and "Status" extras, so the target screens can
                // read them under these keys.
                intent.putExtra("ID", data.ID);
                intent.putExtra("Status", data.Status);
                startActivity(intent);
            } else {
                Intent intent = new Intent(UserOrderActivity.this, PayDetailsActivity.class);
                intent.putExtra("ID", data.ID);
                intent.putExtra("Status", data.Status);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(UserOrderActivity.this, OrderDetailsActivity.class);
            intent.putExtra("ID", data.ID);
            intent.putExtra("Status", data.Status);
            startActivity(intent);
        }

    }

    /**
     * 获取 订单列表
     */
    public void getOrdersByCoach(boolean isFirst) {
        // Only the first load shows the dialog, yet every callback still calls dismissDialog.
        if (isFirst) {
            showDialog();
        }
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.GetOrdersByCoach);
        OkHttpClientManager.Param coachID = new OkHttpClientManager.Param("CoachID", SpUtil.getString(this, "ID"));
        // Asks for page 0 with a page size of 100 in a single request, and no further pages are
        // requested.
        OkHttpClientManager.Param pageIndex = new OkHttpClientManager.Param("PageIndex", "0");
        OkHttpClientManager.Param pageSize = new OkHttpClientManager.Param("PageSize", "100");
        OkHttpClientManager.Param[] params = {action, coachID, pageIndex, pageSize};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object object) {
                    dismissDialog();
                    // The manager is given OrderByCoachBean.class, which is why the result can be
                    // cast to that type.
                    OrderByCoachBean orderBy = (OrderByCoachBean) object;
                    if (orderBy.ResultCode.equals("1")) {
                        rl_defaultView.setVisibility(View.GONE);
                        adapter.setOrdersData(orderBy.Data);
                        // Setting the adapter again after each successful load makes the ListView
                        // show the new data.
                        lv_order.setAdapter(adapter);
                    } else {
                        rl_defaultView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(UserOrderActivity.this, "网络似乎出了点问题！");
                }
            }, OrderByCoachBean.class, params);
        } catch (IOException e) {
            // Closes the dialog when the request cannot be started, so it does not stay on screen.
            dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns from the order, comment or payment screens, so changes
        // made there appear in the list.
        getOrdersByCoach(false);
    }
}
