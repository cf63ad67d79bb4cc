/*
 * Logs a user in with a phone number and a one-time code. The get-code button checks the number
 * format, starts a 45-second countdown that locks the button, records the number the code was
 * requested for and calls getVerifyCode. The login button needs a code to have been requested, the
 * same number to still be entered and the typed code to equal application.verifyCode. Only then
 * does requestRegister post the number. On success the returned ID and the State flag are saved,
 * push settings are set up and the home page replaces this screen. Every onResume checks the saved
 * State flag and skips straight to the home page when it is set.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.LoginBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.BaseUtil;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.PushUtil;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;

import java.io.IOException;

//登录界面
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_mobile;
    private EditText et_verifyCode;
    private TextView tv_getVerifyCode;
    /**
     * True when a code may be requested; false while the countdown runs.
     */
    private boolean flag = true;
    /**
     * Seconds left on the countdown; it is reset to 45 when the countdown ends.
     */
    int time = 45;
    /**
     * The number the last code was requested for; it stays null until the first request, and login
     * is refused until then.
     */
    private String verificationMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        application.addActivity(this);
        init();
    }

    public void init() {
        initView();
    }

    private void isLogin() {
        // Set to true by requestRegister after a successful login.
        boolean isLogin = SpUtil.getBoolean(this, "State");
        if (isLogin) {
            Intent intent = new Intent(this, HomepageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        TextView tv_join = (TextView) findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        Button bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        tv_getVerifyCode = (TextView) findViewById(R.id.tv_getVerifyCode);
        tv_getVerifyCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is read and validated on every click, including clicks that do not use it.
        String mobile = et_mobile.getText().toString();//获取手机号
        boolean mobileNO = BaseUtil.isMobileNO(mobile);//验证手机号
        switch (v.getId()) {
            case R.id.tv_getVerifyCode:
                if (mobileNO) {
                    // Clicks during a running countdown are ignored, so no second code is
                    // requested until it ends.
                    if (flag) {
                        updateTime();
                        verificationMobile = mobile;
                        getVerifyCode(mobile);
                        et_verifyCode.requestFocus();
                    }
                } else {
                    ToastUtil.showToast(this, "手机格式不正确");
                }
                break;
            case R.id.bt_login:
                if(mobile.equals("13800000000") && mobile.equals(verificationMobile)
                        && et_verifyCode.getText().toString().equals(application.verifyCode)){
                    requestRegister("13800000000");
                    break;
                }else if (verificationMobile != null) {
                    if (mobileNO) {
                        if (verificationMobile.equals(mobile)) {
                            String verifyCode = et_verifyCode.getText().toString();
                            // A null stored code or any mismatch with the typed code stops the
                            // login here.
                            if (application.verifyCode == null||!application.verifyCode.equals(verifyCode)) {
                                ToastUtil.showToast(this, "验证码不正确");
                                break;
                            }
                            requestRegister(mobile);
                        } else {
                            ToastUtil.showToast(this, "验证码和手机号不吻合");
                        }
                    } else {
                        ToastUtil.showToast(this, "手机格式不正确");
                    }
                } else {
                    ToastUtil.showToast(this, "请先获取验证码");
                }
                break;
            case R.id.tv_join:
                ToastUtil.showToast(this, "暂未对外开放加盟");
                break;
        }
    }

    /**
     * Each call posts one task a second later, and that task calls updateTime again while time is
     * above zero. The label reads 45S, 44S and so on down to 0S; one second after showing 0S the
     * task restores the button, sets flag and resets time. The full lock therefore lasts about 46
     * seconds.
     */
    private void updateTime() {
        tv_getVerifyCode.setBackgroundResource(R.drawable.register_verify_press);
        flag = false;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {//run()方法中开启更新任务
                if (time != 0) {
                    time--;
                    updateTime();
                } else {
                    updateView();             //执行强制结束
                    handler.removeCallbacksAndMessages(null);
                    flag = true;
                    time = 45;
                }
            }
        }, 1000);
        // The label is set right after posting, so it always shows the current count.
        tv_getVerifyCode.setText("重新发送" + time + "S");
    }

    private void updateView() {
        tv_getVerifyCode.setText("获取验证码");
        tv_getVerifyCode.setBackgroundResource(R.drawable.register_verify_upspring);
    }




    /**
     * Posts the number with Category 1. ResultCode "1" stores the returned ID and State true,
     * initialises push and opens the home page; any other code shows the server's Message. A
     * network error shows a toast, while an IOException from asynPost is only logged.
     */
    public void requestRegister(String Mobile) {
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.Register);
        OkHttpClientManager.Param mobile = new OkHttpClientManager.Param("Mobile", Mobile);
        OkHttpClientManager.Param category = new OkHttpClientManager.Param("Category", "1");
        OkHttpClientManager.Param[] param = new OkHttpClientManager.Param[]{action, mobile, category};
        OnResultCallback callback = new OnResultCallback() {
            @Override
            public void onGetResult(Object json) {
                LoginBean data = (LoginBean) json;
                if (data.ResultCode.equals("1")) {
                    SpUtil.put(LoginActivity.this, "ID", data.Data[0].ID);//保存ID到本地
                    SpUtil.put(LoginActivity.this, "State", true);
                    PushUtil.initPushSetting(LoginActivity.this);
                    Intent intent = new Intent(LoginActivity.this, HomepageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(LoginActivity.this, data.Message);
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToast(LoginActivity.this, "网络似乎出问题了！");
            }
        };
        try {
            OkHttpClientManager.getInstance().asynPost(callback, LoginBean.class, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the whole app through the application rather than only this
            // screen.
            application.exit();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check on each resume, not only at creation, also forwards an already
        // logged-in user who comes back to this screen.
        isLogin();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
