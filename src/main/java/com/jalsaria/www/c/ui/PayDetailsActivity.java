/*
 * Shows the payment details of one order. The order id and status come from the launching Intent.
 * The status picks the paid or unpaid label and whether the remind button stays clickable, and
 * getOrderDetail then fills the trainee, schedule and fee views from the reply. Tapping the
 * examine row shows or hides the fee panel, with isOpen recording which state it is in and the
 * arrow image rotated to match. The remind button does nothing but call ToastUtil.
 */
package com.jalsaria.www.c.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.OrderDetailBean;
import com.jalsaria.www.c.inter.OnBaseDataDeliverListener;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.utils.VolleyManager;
import com.jalsaria.www.c.view.RoundnessImageView;

/**
 * 支付详情
 */
public class PayDetailsActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView tv_userName, tv_userLocation, tv_userStudyProgram, tv_userStartTime,
            tv_userOverTime, tv_PayDetailsPayMoney, tv_GuaranteeDeposit, tv_HourMoney, tv_TransferServiceMoney;
    private RoundnessImageView iv_userPortrait;
    private ImageView iv_PayDetailsArrows;
    private LinearLayout ll_PayDetails;
    /**
     * Both are read from the launching Intent under the keys "ID" and "Status". id is sent to
     * getOrderDetail, and status decides which paid state the screen shows.
     */
    private String id, status;
    /**
     * This is 0 while the fee panel is hidden and 1 while it is shown. As an int field it starts
     * at 0, so the first tap on the examine row opens the panel.
     */
    private int isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_details_activity);

        init();
    }

    /**
     * The extras must be read before initView, because initView compares status and would
     * otherwise see null.
     */
    private void init() {
        id = getIntent().getStringExtra("ID");
        status = getIntent().getStringExtra("Status");
        initView();

        initData();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");

        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        iv_userPortrait = (RoundnessImageView) findViewById(R.id.iv_userPortrait);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userLocation = (TextView) findViewById(R.id.tv_userLocation);
        tv_userStudyProgram = (TextView) findViewById(R.id.tv_userStudyProgram);
        tv_userStartTime = (TextView) findViewById(R.id.tv_userStartTime);
        tv_userOverTime = (TextView) findViewById(R.id.tv_userOverTime);
        ll_PayDetails = (LinearLayout) findViewById(R.id.ll_PayDetails);
        iv_PayDetailsArrows = (ImageView) findViewById(R.id.iv_PayDetailsArrows);
        tv_PayDetailsPayMoney = (TextView) findViewById(R.id.tv_PayDetailsPayMoney);
        TextView tv_PayDetailsPayStatus = (TextView) findViewById(R.id.tv_PayDetailsPayStatus);
        tv_GuaranteeDeposit = (TextView) findViewById(R.id.tv_GuaranteeDeposit);
        tv_HourMoney = (TextView) findViewById(R.id.tv_HourMoney);
        tv_TransferServiceMoney = (TextView) findViewById(R.id.tv_TransferServiceMoney);

        LinearLayout ll_PayDetailsExamine = (LinearLayout) findViewById(R.id.ll_PayDetailsExamine);
        ll_PayDetailsExamine.setOnClickListener(this);

        Button bt_PayDetailsRemind = (Button) findViewById(R.id.bt_PayDetailsRemind);
        bt_PayDetailsRemind.setOnClickListener(this);

        // Only the exact string "5" counts as paid, and any other value shows the unpaid label.
        // setClickable(false) comes after setOnClickListener because setting a listener makes a
        // view clickable again.
        if (status.equals("5")) {
            tv_PayDetailsPayStatus.setText("已支付");
            bt_PayDetailsRemind.setClickable(false);
            bt_PayDetailsRemind.setBackgroundResource(R.drawable.shape_gray);
        } else {
            tv_PayDetailsPayStatus.setText("未支付");
        }
    }

    private void initData() {
        // The views stay empty until this inherited request answers and hands the parsed order to
        // the callback.
        getOrderDetail(id, new OnBaseDataDeliverListener() {
            @Override
            public void onGetOrderDetailListener(OrderDetailBean json) {
                // Only the first element of Data and the first element of its Clause array are
                // used. If the reply holds several orders or clauses, the rest are ignored.
                OrderDetailBean.Data detailItem = json.Data[0];
                OrderDetailBean.Clause clauseItem = detailItem.Clause[0];
                // The portrait is loaded only when an image address is present; otherwise the
                // layout's default image stays.
                if (!(TextUtils.isEmpty(clauseItem.TraineeImage))) {
                    VolleyManager.getInstance(PayDetailsActivity.this).display(iv_userPortrait, clauseItem.TraineeImage);
                }
                tv_userLocation.setText(detailItem.Place);
                tv_userName.setText(clauseItem.TraineeName);
                tv_userStudyProgram.setText("学习项目：" + detailItem.Course + "　" + detailItem.Option);
                tv_userStartTime.setText("开始时间：" + detailItem.StartDate);
                tv_userOverTime.setText("结束时间：" + detailItem.CompleteDate);

                // Income is shown as given with no unit, while the basic fee and hour fee lines
                // get a yuan suffix.
                tv_PayDetailsPayMoney.setText(detailItem.Income);
                tv_GuaranteeDeposit.setText("基础费：" + clauseItem.BasicCost + "元");
                // This line combines the clause's Elapsed amount with the order's Duration in
                // minutes. For example, Elapsed 120 and Duration 90 read as 120 yuan and 90
                // minutes.
                tv_HourMoney.setText("学时费：" + clauseItem.Elapsed + "元　" + detailItem.Duration + "分钟");
                // The transfer fee is fixed text showing zero and is not read from the reply.
                tv_TransferServiceMoney.setText("交费费：0元");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_PayDetailsExamine:
                // Each tap changes visibility and isOpen together and plays the matching arrow
                // animation. The arrow turns from 0 to 180 degrees on open and from 180 to 360 on
                // close.
                if (isOpen == 0) {
                    ll_PayDetails.setVisibility(View.VISIBLE);
                    rotateAnimation(iv_PayDetailsArrows);
                    isOpen = 1;
                } else {
                    ll_PayDetails.setVisibility(View.GONE);
                    rotateAnimations(iv_PayDetailsArrows);
                    isOpen = 0;
                }
                break;
            case R.id.bt_PayDetailsRemind:
                ToastUtil.showToast(this, "已提醒学员支付");
                break;
            default:
                break;
        }
    }

    /**
     * Turns the arrow half a turn about its centre over 500 ms. setFillAfter keeps it at 180
     * degrees after the animation ends, which is where the closing animation starts.
     */
    private void rotateAnimation(ImageView v) {
        RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    /**
     * Continues from 180 to 360 degrees, which looks the same as the starting 0. Repeated toggles
     * therefore keep alternating without a visible jump.
     */
    private void rotateAnimations(ImageView v) {
        RotateAnimation animation = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }
}
