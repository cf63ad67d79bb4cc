/*
 * Feedback form. Tapping "完成" in the title bar reads the content and contact fields. Non-empty
 * content is sent by feedBack with the "ID" value from SpUtil and Category "0"; empty content only
 * shows a toast. On any server reply, the message is toasted and both fields are cleared.
 */
package com.jalsaria.www.c.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.BaseBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.OkHttpClientManager.Param;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;

import java.io.IOException;

/**
 * 功能：意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_Contact;
    private EditText et_Content;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        init();
    }

    private void init() {

        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The right title-bar label is reused as the submit action.
        tv_right.setTextColor(Color.WHITE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);

        et_Content = (EditText) findViewById(R.id.et_Content);
        et_Contact = (EditText) findViewById(R.id.et_Contact);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                String Content = et_Content.getText().toString();
                String Contact = et_Contact.getText().toString();
                // Only the content is required; the contact field may be empty and is sent as an
                // empty string.
                if (!TextUtils.isEmpty(Content)) {
                    feedBack(SpUtil.getString(this, "ID"), Content, Contact);
                } else {
                    ToastUtil.showToast(FeedbackActivity.this, "不能提交空内容哦");
                }
                break;
        }
    }

    public void feedBack(String MemberID, String Content, String Contact) {
        Param action = new Param("action", RequestAction.Feedback);
        Param memberID = new Param("MemberID", MemberID);
        Param content = new Param("Content", Content);
        Param contact = new Param("Contact", Contact);
        // Category is fixed at "0" for this request.
        Param category = new Param("Category", "0");

        Param params[] = new Param[]{action, memberID, content, contact, category};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {

                @Override
                public void onGetResult(Object json) {
                    BaseBean data = (BaseBean) json;
                    ToastUtil.showToast(FeedbackActivity.this, data.Message);
                    // Clearing happens on any reply, since ResultCode is never checked, so the
                    // text is gone even when the server rejects it.
                    et_Contact.setText("");
                    et_Content.setText("");
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(FeedbackActivity.this, "网络似乎出了点问题！");
                }
            }, BaseBean.class, params);
        } catch (IOException e) {
            // An IOException is only logged; the fields keep their text and no toast appears.
            e.printStackTrace();
        }
    }
}
