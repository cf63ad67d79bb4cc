/*
 * Base screen that other activities extend for shared setup, three network requests and a progress
 * dialog. onCreate fetches the UserApplication singleton, removes the title bar, and creates the
 * Gson and ProgressDialog that subclasses use, so subclasses must call super.onCreate before
 * setContentView or any helper here. Each request builds a Param array whose first entry names the
 * server action from RequestAction. It then posts the array through OkHttpClientManager.asynPost
 * together with the bean class to parse into. ResultCode "1" counts as success; otherwise the
 * server's Message is shown as a toast.
 */
package com.jalsaria.www.c.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.jalsaria.www.c.bean.MemberInfoBean;
import com.jalsaria.www.c.bean.OrderDetailBean;
import com.jalsaria.www.c.bean.UserApplication;
import com.jalsaria.www.c.bean.VerifyCodeBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnBaseDataDeliverListener;
import com.jalsaria.www.c.inter.OnGetMemberInfoListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.OkHttpClientManager.Param;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.view.ProgressDialog;

import java.io.IOException;

public class BaseActivity extends Activity {
    public UserApplication application;
    public Gson gson;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = UserApplication.getInstance();
        // requestWindowFeature must run before the content view is set, which holds because
        // subclasses call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        gson = new Gson();
        progressDialog = new ProgressDialog(this);
    }

    public void getVerifyCode(String Mobile) {
        Param action = new Param("action", RequestAction.VerifyCode);
        Param mobile = new Param("Mobile", Mobile);
        Param[] param = {action,mobile};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(final Object json) {
                    // The cast relies on asynPost delivering an instance of the class passed as
                    // its second argument, VerifyCodeBean here.
                    VerifyCodeBean data = (VerifyCodeBean) json;
                    if (data.ResultCode.equals("1")) {
                        // On success the first Data entry is read, so a "1" result must carry at
                        // least one element; its Code is kept on the shared application object,
                        // where other screens can read it.
                        VerifyCodeBean.Data datas = data.Data[0];
                        application.verifyCode = datas.Code;
                    }
                    // The server's Message is shown whether or not the request succeeded.
                    ToastUtil.showToast(BaseActivity.this,data.Message);
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(BaseActivity.this,"网络似乎出问题了！");
                }
            }, VerifyCodeBean.class, param);
        } catch (IOException e) {
            // An IOException thrown while starting the request is only logged; the caller gets
            // neither a toast nor a callback.
            e.printStackTrace();
        }
    }
    // 获取具体的订单
    public void getOrderDetail(String OrderID, final OnBaseDataDeliverListener listener) {
        Param action = new Param("action", RequestAction.GetOrderDetail);
        Param orderID = new Param("OrderID", OrderID);
        Param[] param = {action,orderID};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(final Object json) {
                    OrderDetailBean data = (OrderDetailBean) json;
                    if (data.ResultCode.equals("1")) {
                        // The listener is called only on success; failures end in a toast, so the
                        // listener never sees a failed result.
                        listener.onGetOrderDetailListener(data);
                    } else {
                        ToastUtil.showToast(BaseActivity.this,data.Message);
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(BaseActivity.this,"网络似乎出问题了！");
                }
            }, OrderDetailBean.class, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // 获取我的个人信息
    public void getMemberInfo(String MemberID, final OnGetMemberInfoListener listener) {
        Param action = new Param("action",RequestAction.MemberInfo);
        Param memberID = new Param("MemberID",MemberID);
        // Category is always sent as the fixed value "1".
        Param category = new Param("Category","1");
        Param[] param = {action,memberID,category};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(final Object json) {
                    MemberInfoBean data = (MemberInfoBean) json;
                    if (data.ResultCode.equals("1")) {
                        listener.onGetMemberInfoListener(data);
                    } else {
                        ToastUtil.showToast(BaseActivity.this,data.Message);
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(BaseActivity.this,"网络似乎出问题了！");
                }
            }, MemberInfoBean.class, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在activity中窗口点击事件中添加如下代码,点外面隐藏键盘
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Activity.onTouchEvent only sees touches that no view consumed, so a tap on empty space
        // hides the keyboard on ACTION_DOWN; the focus checks avoid the call when no view has
        // focus or a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Both dialog helpers use the dialog created in onCreate and so work only after it has run.
     */
    public void showDialog() {
        progressDialog.show();
    }

    public void dismissDialog() {
        progressDialog.dismiss();
    }
}
