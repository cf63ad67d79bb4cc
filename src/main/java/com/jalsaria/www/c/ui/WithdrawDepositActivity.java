/*
 * Lets a coach withdraw money from a balance that is passed in through the Intent, protected by a
 * pay password. onCreate first checks the "Password" extra; when it is "0", a dialog opens to set
 * a pay password, which is posted as SetPassword. init then fills the balance and Alipay fields
 * from the "Money" and "Alipay" extras. The withdraw button checks the entered amount against the
 * shown balance, asks for the password in a PutPassWordDialog, and posts Withdrawals. A success
 * opens CoachWalletActivity. Each request shows a progress dialog that is dismissed on every
 * outcome.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.BaseBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnGetPassWordListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.view.PutPassWordDialog;

import java.io.IOException;

/**
 * 教练的提现
 */
public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money;
    private EditText et_withdrawalMoney;
    /**
     * Text of the amount field, captured when the button is tapped; the password callback sends
     * this string, not a re-read of the field.
     */
    private String money = null;
    private TextView tv_alipay;
    /**
     * Launching Intent, assigned in isSetPassword and read again by initData.
     */
    private Intent intents;
    /**
     * Parsed only to validate the amount; the request sends the original text in money.
     */
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_deposit_activity);
        // isSetPassword must run before init because it assigns intents, which initData reads;
        // swapping the calls would leave intents null there.
        isSetPassword();
        init();
    }

    /**
     * 弹出 输入支付密码dialog
     */
    private void isSetPassword() {
        intents = getIntent();
        // "0" means no pay password has been set yet, so the set-password dialog appears before
        // any withdrawal.
        if (intents.getStringExtra("Password").equals("0")) {
            setPayPassWord();

        }
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        tv_money.setText(intents.getStringExtra("Money"));
        tv_alipay.setText(intents.getStringExtra("Alipay"));
    }

    private void initView() {
        TextView tv_allWithdrawal = (TextView) findViewById(R.id.tv_allWithdrawal);
        tv_allWithdrawal.setOnClickListener(this);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提现");
        tv_money = (TextView) findViewById(R.id.tv_money);
        et_withdrawalMoney = (EditText) findViewById(R.id.et_withdrawalMoney);
        Button bt_withdrawal = (Button) findViewById(R.id.bt_withdrawal);
        bt_withdrawal.setOnClickListener(this);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
            case R.id.tv_allWithdrawal:
                // Copies the balance text verbatim, so "withdraw all" fills in exactly the upper
                // bound that the check below accepts.
                String allMoney = tv_money.getText().toString();
                et_withdrawalMoney.setText(allMoney);
                break;
            case R.id.bt_withdrawal:
                money = et_withdrawalMoney.getText().toString();
                if (!TextUtils.isEmpty(money)) {
                    // The displayed balance must parse as a number; input that does not counts as 0.
                    // The amount must be greater than 0 and at most the balance. With a balance of
                    // "50.00", "50" passes, while "50.01", "0" and "." are rejected.
                    try {
                        amount = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    double balance = Double.parseDouble(tv_money.getText().toString());
                    if (amount > 0 && amount <= balance) {
                        PutPassWordDialog passWordDialog = new PutPassWordDialog(this, 1, money, new OnGetPassWordListener() {
                            @Override
                            public void onGetPassWordListener(String passWord) {
                                // Called once the user enters a password; Account is always sent
                                // empty from here.
                                withdrawals(money, "", passWord);
                            }
                        });
                        passWordDialog.show();
                    } else {
                        ToastUtil.showToast(WithdrawDepositActivity.this, "请输入正确提现金额");
                    }
                } else {
                    ToastUtil.showToast(this, "金额为空");
                }
                break;
        }
    }

    /**
     * 设置 支付密码
     */
    private void setPayPassWord() {
        // The entered password goes straight to setPassword.
        PutPassWordDialog passWordDialog = new PutPassWordDialog(this, 0, null, new OnGetPassWordListener() {
            @Override
            public void onGetPassWordListener(String passWord) {
                setPassword(passWord);
            }
        });
        passWordDialog.show();
    }

    /**
     * 提现
     */
    public void withdrawals(String Money, String Account, String Password) {
        // Every outcome closes this dialog: success, error callback, or an IOException when
        // posting.
        showDialog();
        OkHttpClientManager.Param actions = new OkHttpClientManager.Param("action", RequestAction.Withdrawals);
        // Coach id read from preferences under "ID"; setPassword sends the same value as MemberID.
        OkHttpClientManager.Param coach = new OkHttpClientManager.Param("CoachID", SpUtil.getString(WithdrawDepositActivity.this, "ID"));
        OkHttpClientManager.Param money = new OkHttpClientManager.Param("Money", Money);
        OkHttpClientManager.Param account = new OkHttpClientManager.Param("Account", Account);
        OkHttpClientManager.Param password = new OkHttpClientManager.Param("Password", Password);
        OkHttpClientManager.Param[] params = {actions, coach, money, account, password};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object object) {
                    dismissDialog();
                    BaseBean bb = (BaseBean) object;
                    // Only result code "1" opens the wallet screen, but the server message is
                    // shown in both cases so a failure still explains itself.
                    if (bb.ResultCode.equals("1")) {
                        Intent intent = new Intent(WithdrawDepositActivity.this, CoachWalletActivity.class);
                        startActivity(intent);
                    }
                    ToastUtil.showToast(WithdrawDepositActivity.this, bb.Message);
                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(WithdrawDepositActivity.this, "网络似乎出了点问题");
                }
            }, BaseBean.class, params);
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 设置 密码
     */
    public void setPassword(String Password) {
        showDialog();
        OkHttpClientManager.Param actions = new OkHttpClientManager.Param("action", RequestAction.SetPassword);
        OkHttpClientManager.Param id = new OkHttpClientManager.Param("MemberID", SpUtil.getString(WithdrawDepositActivity.this, "ID"));
        OkHttpClientManager.Param Category = new OkHttpClientManager.Param("Category", "1");
        OkHttpClientManager.Param password = new OkHttpClientManager.Param("Password", Password);
        OkHttpClientManager.Param[] params = {actions, id, Category, password};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object object) {
                    dismissDialog();
                    BaseBean bb = (BaseBean) object;
                    // The server message is shown whatever the result code, and the screen stays
                    // open either way.
                    ToastUtil.showToast(WithdrawDepositActivity.this, bb.Message);

                }

                @Override
                public void onError() {
                    dismissDialog();
                    ToastUtil.showToast(WithdrawDepositActivity.this, "网络似乎出了点问题！");
                }
            }, BaseBean.class, params);
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes the screen explicitly, then still passes the key event on to the
            // superclass.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
