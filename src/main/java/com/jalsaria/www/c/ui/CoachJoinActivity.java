/*
 * Handles coach sign-up by phone verification. Tapping the get-code label with a valid number,
 * while no countdown runs, starts a 45-second countdown, remembers the number and calls
 * getVerifyCode. The join button opens CarInfoEntryActivity only when three checks pass: a code
 * was requested, the current number equals the remembered one, and the typed code equals
 * application.verifyCode. flag and time are shared between the click handler and the countdown.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.ui.infoentry.CarInfoEntryActivity;
import com.jalsaria.www.c.utils.BaseUtil;
import com.jalsaria.www.c.utils.ToastUtil;

/**
 * 功能：教练加盟
 */
public class CoachJoinActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_mobile;
    private EditText et_verifyCode;
    private String verificationMobile;
    private TextView tv_getVerifyCode;
    /**
     * Stays false while a countdown runs, so repeated taps don't request another code.
     */
    private boolean flag = true;//倒计时标志
    /**
     * Seconds left on the countdown; the last step resets it to 45.
     */
    int time = 45;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_join_activity);
        init();
    }

    private void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("教练加盟");
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        tv_getVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        tv_getVerifyCode.setOnClickListener(this);

        Button bt_join = (Button) findViewById(R.id.bt_join);
        bt_join.setOnClickListener(this);

        et_mobile = (EditText) findViewById(R.id.et_mobile);

        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);


    }

    @Override
    public void onClick(View v) {
        String mobile = et_mobile.getText().toString();
        // Validity is computed on every click, including back, so that the join branch can reuse
        // it.
        boolean mobileNO = BaseUtil.isMobileNO(mobile);

        switch (v.getId()) {
            case R.id.tv_getVerifyCode://获取验证码
                if (mobileNO&&flag) {
                    updateTime();
                    // The number the code was sent to; join compares the current input against it.
                    verificationMobile = mobile;
                    getVerifyCode(mobile);
                }
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_join://加盟
                if (verificationMobile != null) {
                    // If the number is invalid at join time, no message is shown.
                    if (mobileNO) {
                        if (verificationMobile.equals(mobile)) {
                            String verifyCode = et_verifyCode.getText().toString();
                            // A null application.verifyCode is treated the same as a wrong code.
                            if (application.verifyCode!=null&&application.verifyCode.equals(verifyCode)){
                                Intent intent = new Intent(this, CarInfoEntryActivity.class);
                                startActivity(intent);
                            }else{
                                ToastUtil.showToast(this,"验证码不正确");
                            }
                        } else {
                            ToastUtil.showToast(this, "验证码和手机号不吻合");
                        }
                    }
                } else {
                    ToastUtil.showToast(this, "请先获取验证码");
                }

                break;
        }

    }

    /**
     * 更新界面情况
     */
    private void updateTime() {
        tv_getVerifyCode.setBackgroundResource(R.drawable.register_verify_press);
        flag = false;

        // Each step makes a new Handler and posts one delayed runnable, which calls updateTime
        // again; from time 45 the label counts 45S, 44S … 0S once per second, and the next step
        // restores the label, sets flag and resets time.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (time != 0) {
                    time--;
                    updateTime();
                } else {
                    updateView();
                    // Each step uses a fresh Handler, so this clears only this step's queue.
                    handler.removeCallbacksAndMessages(null);
                    flag = true;
                    time = 45;
                }
            }
        }, 1000);
        // Set after scheduling, so the label shows the value before the next decrement.
        tv_getVerifyCode.setText("重新发送" + time + "S");
    }

    private void updateView() {
        tv_getVerifyCode.setText("获取验证码");
        tv_getVerifyCode.setBackgroundResource(R.drawable.register_verify_upspring);
    }
}
