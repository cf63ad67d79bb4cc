/*
 * Shows the coach's wallet balance and withdrawal date, fetched by getWalletInfo on creation and
 * again on every onRestart. The first Data entry of a successful reply is cached in datas. The
 * withdraw button opens WithdrawDepositActivity with the password, total and Alipay fields only
 * while the date label reads "今天是提现日". getWalletInfo writes that label when IsPaymentDay is not
 * "0". The loading dialog is dismissed in the result, error and IOException paths.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.MyWalletBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.OkHttpClientManager.Param;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;

import java.io.IOException;

public class CoachWalletActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = "CoachWalletActivity";
    private TextView tv_money;
    private TextView tv_withdrawDepositDate;
    /**
     * Null until the first successful reply.
     */
    private MyWalletBean.Data datas;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_wallet_activity);
        // getWalletInfo calls showDialog itself as well.
        showDialog();
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        getWalletInfo();
    }

    private void initView() {

        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的钱包");

        TextView tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);

        tv_money = (TextView) findViewById(R.id.tv_money);
        Button bt_withdrawDeposit = (Button) findViewById(R.id.bt_withdrawDeposit);
        bt_withdrawDeposit.setOnClickListener(this);

        tv_withdrawDepositDate = (TextView) findViewById(R.id.tv_withdrawDepositDate);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_withdrawDeposit:
                // The label doubles as state: it only holds this text after a successful reply has
                // set datas, so datas is non-null here.
                if (tv_withdrawDepositDate.getText().toString().equals("今天是提现日")) {
                    Intent intent = new Intent(this, WithdrawDepositActivity.class);
                    intent.putExtra("Password", datas.Password);
                    intent.putExtra("Money", datas.Total);
                    intent.putExtra("Alipay", datas.Alipay);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, "提现的日期还没到");
                }

                break;
        }

    }

    /**
     * 获取我的钱包信息
     */

    public void getWalletInfo() {
        showDialog();
        Param action = new Param("action", RequestAction.MyWallet);
        // The member id is the "ID" value from SpUtil; Category is fixed at "1".
        Param memberID = new Param("MemberID", SpUtil.getString(this, "ID"));
        Param category = new Param("Category", "1");
        Param params[] = new Param[]{action, memberID, category};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object json) {
                    dismissDialog();
                    MyWalletBean data = (MyWalletBean) json;
                    if (data.ResultCode.equals("1")) {
                        datas = data.Data[0];
                        tv_money.setText(datas.Total);
                        // IsPaymentDay "0" shows NextPaymentDay. Any other value shows the payday
                        // text, which unlocks withdrawal.
                        tv_withdrawDepositDate.setText(datas.IsPaymentDay.equals("0")?datas.NextPaymentDay:"今天是提现日");
                    } else {
                        ToastUtil.showToast(CoachWalletActivity.this, data.Message);
                    }
                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(CoachWalletActivity.this, "网络似乎出了点问题！");
                }
            }, MyWalletBean.class, params);
        } catch (IOException e) {
            // Dismissed here too, so a failed request doesn't leave the dialog up.
            dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Runs when the activity is brought back from the stopped state, for example after leaving
        // the withdraw screen, so the balance and date are re-fetched.
        super.onRestart();
        getWalletInfo();
    }
}
