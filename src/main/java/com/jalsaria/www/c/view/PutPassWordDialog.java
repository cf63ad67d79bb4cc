/*
 * Collects a six-digit password through an EditText and marks each entered digit with one of six
 * dot ImageViews. Type 0 shows the set-password texts, and any other Type shows the payment texts
 * with Money. afterTextChanged stores the current length, which onKey uses to hide a dot on
 * delete. At six digits the dialog passes the password to the listener and closes itself.
 */
package com.jalsaria.www.c.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.inter.OnGetPassWordListener;
import com.jalsaria.www.c.ui.CoachWalletActivity;

public class PutPassWordDialog extends Dialog implements View.OnClickListener, View.OnKeyListener {

    private OnGetPassWordListener listener;
    protected static final String TAG = "PutPassWordDialog";
    private ImageView[] imageViews;
    private EditText et_passWord;
    private String Money;
    private int Type;
    /**
     * Digit count from the last text change; afterTextChanged and onKey both use it to choose
     * which dot to show or hide.
     */
    private int length;
    private Context context;

    public PutPassWordDialog(Context context, int Type, String Money, OnGetPassWordListener listener) {
        super(context, R.style.FloatingStyle);
        this.context=context;
        this.Type = Type;
        this.Money = Money;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.put_password_dialog);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        // Back presses cannot close the dialog, so it ends only through the cancel icon or a
        // completed password.
        setCancelable(false);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        if(Type==0){
            tv_title.setText("请设置用于提现的密码");
            tv_hint.setText("请妥善保管您的密码");
            tv_money.setText("");
        }else{
            tv_title.setText("请输入支付密码");
            tv_hint.setText("提现");
            tv_money.setText("￥"+Money);
        }
        ImageView iv_item_1 = (ImageView) findViewById(R.id.iv_item_1);
        ImageView iv_item_2 = (ImageView) findViewById(R.id.iv_item_2);
        ImageView iv_item_3 = (ImageView) findViewById(R.id.iv_item_3);
        ImageView iv_item_4 = (ImageView) findViewById(R.id.iv_item_4);
        ImageView iv_item_5 = (ImageView) findViewById(R.id.iv_item_5);
        ImageView iv_item_6 = (ImageView) findViewById(R.id.iv_item_6);
        imageViews = new ImageView[]{iv_item_1, iv_item_2, iv_item_3, iv_item_4, iv_item_5, iv_item_6};

        et_passWord = (EditText) findViewById(R.id.et_passWord);
        et_passWord.setOnKeyListener(this);
        et_passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String passWord = et_passWord.getText().toString();
                length = passWord.length();
                // Only the dot for the newest digit is made visible; typing a third digit gives
                // length 3 and shows imageViews[2]. The check skips the empty field, where the
                // index would be -1.
                if (length != 0)
                    imageViews[length - 1].setVisibility(View.VISIBLE);
                // listener is called without a null check, so it must be non-null.
                if(length == 6){
                    listener.onGetPassWordListener(passWord);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Cancelling in set-password mode opens CoachWalletActivity before closing; other
                // modes just close.
                if(Type==0){
                    Intent intent = new Intent(context, CoachWalletActivity.class);
                    context.startActivity(intent);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key release only, so one press hides one dot. length holds the count after the
        // deletion, so deleting from three digits gives 2 and hides imageViews[2], the removed
        // digit's dot.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            imageViews[length].setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

}
