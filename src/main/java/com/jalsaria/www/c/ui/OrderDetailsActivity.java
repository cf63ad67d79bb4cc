/*
 * Shows one order's details to a coach and moves the order through its states by network actions.
 * init reads the ID and Status extras, initView sets up the buttons and picks the bottom-bar
 * layout from status, and initData fills the text views from getOrderDetail. Each button opens a
 * CautionDialog whose confirm handler calls grabOrder, startOrder, orderFinish or quitOrder. Each
 * of these posts the action with OrderID, shows a loading dialog that every path dismisses, and
 * acts only when ResultCode is "1". bt_OrderSuccessReceiving has no fixed job: its current label
 * text decides which action a click runs, so initView and startOrder steer it by relabelling it.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.BaseBean;
import com.jalsaria.www.c.bean.OrderDetailBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnBaseDataDeliverListener;
import com.jalsaria.www.c.inter.OnCautionDialogConfirmListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.utils.VolleyManager;
import com.jalsaria.www.c.view.CautionDialog;
import com.jalsaria.www.c.view.RoundnessImageView;

import java.io.IOException;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RoundnessImageView orderDetailsRV;
    private TextView tv_OrderDetailsName;
    private TextView tv_OrderDetailsLocation;
    private LinearLayout ll_Next;
    private Button bt_OrderSuccessReceiving;
    /**
     * Parsed from the Status extra; initView handles -2, 1, 2 and 3, and any other value leaves
     * the layout as inflated.
     */
    private int status;
    /**
     * Set by initData from the order's first clause; null until the details response arrives.
     */
    private String traineeMobile;
    private TextView tv_Option;
    private TextView tv_AssignCoach;
    private TextView tv_AgreedDate;
    private TextView tv_CreateDate;
    private TextView tv_TripMode;
    private TextView tv_OrderType;
    /**
     * Order ID from the ID extra, sent as OrderID by every action request here.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity);
        application.addActivity(this);
        init();
    }

    private void init() {
        id = getIntent().getStringExtra("ID");
        // The Status extra must be a numeric string; Integer.parseInt throws NumberFormatException
        // when it is missing or not a number, and the activity fails in onCreate.
        status = Integer.parseInt(getIntent().getStringExtra("Status"));
        initView();
        initData();
    }

    private void initData() {
        getOrderDetail(id, new OnBaseDataDeliverListener() {
            @Override
            public void onGetOrderDetailListener(OrderDetailBean json) {
                // Only the first Data entry and its first Clause are read, so the response must
                // hold at least one of each.
                OrderDetailBean.Data data = json.Data[0];
                OrderDetailBean.Clause clause = data.Clause[0];
                if (!TextUtils.isEmpty(clause.TraineeImage)) {
                    VolleyManager.getInstance(OrderDetailsActivity.this).display(orderDetailsRV, clause.TraineeImage);
                }
                tv_OrderDetailsName.setText(clause.TraineeName);
                tv_OrderDetailsLocation.setText(data.Place);
                traineeMobile = clause.TraineeMobile;
                tv_CreateDate.setText("下单时间：" + data.CreateDate);
                tv_Option.setText("预约项目：" + data.Course + " " + data.Option);
                tv_AgreedDate.setText("预约时间：" + data.AgreedDate + "　" + data.Duration+"课时");
                tv_AssignCoach.setText("指定教练：" + data.Assigned);
                // The order-type view first gets the one-to-one label; when ExaminationSpotName is
                // non-empty, the check below replaces it with the exam spot, so only one of the
                // two is shown.
                tv_OrderType.setText("订单类型：一对一");
                // The trip-mode text is fixed and does not come from the response.
                tv_TripMode.setText("来往方式：自定前往");
                if (!TextUtils.isEmpty(data.ExaminationSpotName)) {
                    tv_OrderType.setText("选择考场：" + data.ExaminationSpotName);
                }
            }
        });
    }

    private void initView() {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("订单详情");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("取消订单");
        tv_right.setOnClickListener(this);
        orderDetailsRV = (RoundnessImageView) findViewById(R.id.OrderDetailsRV);
        tv_OrderDetailsName = (TextView) findViewById(R.id.tv_OrderDetailsName);
        tv_OrderDetailsLocation = (TextView) findViewById(R.id.tv_OrderDetailsLocation);
        ll_Next = (LinearLayout) findViewById(R.id.ll_Next);
        Button bt_OrderDetailsCallUser = (Button) findViewById(R.id.bt_OrderDetailsCallUser);
        bt_OrderDetailsCallUser.setOnClickListener(this);
        Button bt_OrderDetailsStartOrder = (Button) findViewById(R.id.bt_OrderDetailsStartOrder);
        bt_OrderDetailsStartOrder.setOnClickListener(this);
        bt_OrderSuccessReceiving = (Button) findViewById(R.id.bt_OrderSuccessReceiving);
        bt_OrderSuccessReceiving.setOnClickListener(this);
        tv_CreateDate = (TextView) findViewById(R.id.tv_CreateDate);
        tv_Option = (TextView) findViewById(R.id.tv_Option);
        tv_AgreedDate = (TextView) findViewById(R.id.tv_AgreedDate);
        tv_AssignCoach = (TextView) findViewById(R.id.tv_AssignCoach);
        tv_OrderType = (TextView) findViewById(R.id.tv_OrderType);
        tv_TripMode = (TextView) findViewById(R.id.tv_TripMode);
        // This runs after setOnClickListener above, which is required: setOnClickListener makes a
        // view clickable again, so setClickable(false) for -2 and 2 only sticks because it comes
        // later. Status 1 swaps the button for ll_Next, which holds the call and start buttons.
        switch (status) {
            case -2:
                bt_OrderSuccessReceiving.setText("该订单已取消");
                bt_OrderSuccessReceiving.setClickable(false);
                break;
            case 1:
                bt_OrderSuccessReceiving.setVisibility(View.GONE);
                ll_Next.setVisibility(View.VISIBLE);
                break;
            case 2:
                bt_OrderSuccessReceiving.setText("等待学员开始");
                bt_OrderSuccessReceiving.setClickable(false);
                break;
            // The label set here must equal the string onClick compares, because that label is
            // what makes a click run orderFinish.
            case 3:
                bt_OrderSuccessReceiving.setText("结束");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                CautionDialog cautionDialog = new CautionDialog(this, "是否确认取消订单？", new OnCautionDialogConfirmListener() {
                    @Override
                    public void onCancelOrderListener() {

                    }

                    @Override
                    public void onConfirmOrderListener() {
                        // quitOrder gets the order ID and the value stored under "ID" in
                        // preferences, sent as TraineeID.
                        quitOrder(id, SpUtil.getString(OrderDetailsActivity.this, "ID"));
                    }
                });
                cautionDialog.show();

                break;
            case R.id.bt_OrderSuccessReceiving:
                // The action is chosen by exact label text, so the grab label runs grabOrder and
                // the finish label runs orderFinish; the cancelled and waiting labels match
                // neither, and the click does nothing.
                if(bt_OrderSuccessReceiving.getText().toString().equals("接单")){
                    cautionDialog = new CautionDialog(OrderDetailsActivity.this, "确认接单？", new OnCautionDialogConfirmListener() {
                        @Override
                        public void onCancelOrderListener() {

                        }

                        @Override
                        public void onConfirmOrderListener() {
                            grabOrder(id);
                        }
                    });
                    cautionDialog.show();

                }else if(bt_OrderSuccessReceiving.getText().toString().equals("结束")){
                    cautionDialog = new CautionDialog(OrderDetailsActivity.this, "是否提前结束订单？", new OnCautionDialogConfirmListener() {
                        @Override
                        public void onCancelOrderListener() {

                        }

                        @Override
                        public void onConfirmOrderListener() {
                            orderFinish(id);
                        }
                    });
                    cautionDialog.show();
                }
                break;
            case R.id.bt_OrderDetailsCallUser://拨打学员电话
                // ACTION_DIAL only opens the dialer with the number filled in. Before the details
                // load, traineeMobile is null and the concatenation yields the text "null" after
                // the scheme.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + traineeMobile));
                startActivity(intent);
                break;
            case R.id.bt_OrderDetailsStartOrder://开始教学
                // Starting teaching also asks for confirmation; startOrder then switches the bar
                // to the waiting state.
                cautionDialog = new CautionDialog(OrderDetailsActivity.this, "是否确认开始教学？", new OnCautionDialogConfirmListener() {
                    @Override
                    public void onCancelOrderListener() {

                    }

                    @Override
                    public void onConfirmOrderListener() {
                        startOrder(id);
                    }
                });
                cautionDialog.show();
                break;
        }
    }


    /**
     * 抢单
     *
     * @param OrderID
     */
    public void grabOrder(String OrderID) {
        // Every path through this method, whether success, onError or IOException, closes the
        // dialog opened here.
        showDialog();
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.GrabOrder);
        OkHttpClientManager.Param orderID = new OkHttpClientManager.Param("OrderID", OrderID);
        OkHttpClientManager.Param coachID = new OkHttpClientManager.Param("CoachID", SpUtil.getString(this, "ID"));
        OkHttpClientManager.Param[] param = {action, orderID, coachID};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object json) {
                    dismissDialog();
                    BaseBean data = (BaseBean) json;
                    if (data.ResultCode.equals("1")) {
                        // JPushInterface.resumePush resumes JPush delivery for this app once the
                        // grab succeeds.
                        JPushInterface.resumePush(OrderDetailsActivity.this);
                        // This gives the same layout as status 1, so a grabbed order shows the
                        // call and start buttons without reopening the screen.
                        bt_OrderSuccessReceiving.setVisibility(View.GONE);
                        ll_Next.setVisibility(View.VISIBLE);
                    }
                    // The server message is toasted on success and on failure alike.
                    ToastUtil.showToast(OrderDetailsActivity.this, data.Message);
                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(OrderDetailsActivity.this, "网络似乎出了点问题");
                }
            }, BaseBean.class, param);
        } catch (IOException e) {
            // A request that cannot be sent only closes the dialog, with no toast.
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 开始训练
     *
     * @param OrderID
     */
    public void startOrder(String OrderID) {
        showDialog();
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.StartOrder);
        OkHttpClientManager.Param orderID = new OkHttpClientManager.Param("OrderID", OrderID);
        // Category is always "1" for this request, the same value initData in the message center
        // and quitOrder send.
        OkHttpClientManager.Param category = new OkHttpClientManager.Param("Category", "1");
        OkHttpClientManager.Param[] param = {action, orderID, category};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object json) {
                    dismissDialog();
                    BaseBean data = (BaseBean) json;
                    if (data.ResultCode.equals("1")) {
                        // This gives the same state initView shows for status 2: the bar is hidden
                        // and the button is relabelled and made non-clickable, so later clicks
                        // match neither label in onClick.
                        ll_Next.setVisibility(View.GONE);
                        bt_OrderSuccessReceiving.setVisibility(View.VISIBLE);
                        bt_OrderSuccessReceiving.setText("等待学员开始");
                        bt_OrderSuccessReceiving.setClickable(false);
                    }
                    ToastUtil.showToast(OrderDetailsActivity.this, data.Message);
                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(OrderDetailsActivity.this, "网络似乎出了点问题！");
                }
            }, BaseBean.class, param);
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 结束订单
     */
    public void orderFinish(String OrderID) {
        showDialog();
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.OrderFinish);
        OkHttpClientManager.Param orderID = new OkHttpClientManager.Param("OrderID", OrderID);
        OkHttpClientManager.Param[] param = {action, orderID};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object json) {
                    dismissDialog();
                    BaseBean data = (BaseBean) json;
                    if (data.ResultCode.equals("1")) {
                        // OrderID is used inside the anonymous callback, so it must stay
                        // effectively final. The comment screen receives the same ID, and this
                        // screen finishes so that back does not return to a finished order.
                        Intent intent = new Intent(OrderDetailsActivity.this, CoachCommentActivity.class);
                        intent.putExtra("ID", OrderID);
                        startActivity(intent);
                        finish();
                    }
                    ToastUtil.showToast(OrderDetailsActivity.this, data.Message);
                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(OrderDetailsActivity.this, "网络似乎出问题了！");
                }
            }, BaseBean.class, param);
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 取消订单
     *
     * @param OrderID
     * @param TraineeID
     */
    public void quitOrder(String OrderID, String TraineeID) {
        showDialog();
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.QuitOrder);
        OkHttpClientManager.Param orderID = new OkHttpClientManager.Param("OrderID", OrderID);
        OkHttpClientManager.Param traineeID = new OkHttpClientManager.Param("TraineeID", TraineeID);
        OkHttpClientManager.Param Category = new OkHttpClientManager.Param("Category", "1");
        OkHttpClientManager.Param[] param = {action, orderID, traineeID, Category};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object json) {
                    dismissDialog();
                    BaseBean data = (BaseBean) json;
                    if (data.ResultCode.equals("1")) {
                        // On success the screen closes; the toast below still runs with the
                        // message from the server.
                        finish();
                    }
                    ToastUtil.showToast(OrderDetailsActivity.this, data.Message);
                }

                @Override
                public void onError() {
                    // A failed cancel request only closes the dialog, with no toast, unlike the
                    // other three actions.
                    dismissDialog();
                }
            }, BaseBean.class, param);
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
        }
    }
}
