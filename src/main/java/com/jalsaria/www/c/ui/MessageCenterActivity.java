/*
 * Shows the signed-in member's message center, with two tabs that both read from one network
 * response. initData posts the request through OkHttpClientManager, stores the parsed
 * UserMessageBean in data, checks the tab that matches type, and calls setAdapterDatas.
 * setAdapterDatas picks the selected tab's array and toggles the empty and connection-failure
 * overlays. Switching tabs only changes type and re-renders from the cached data, while
 * pull-to-refresh and onRestart send a new request. The loading dialog opened in onCreate is
 * closed by whichever initData path finishes.
 */
package com.jalsaria.www.c.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.adapters.UserMessageListAdapter;
import com.jalsaria.www.c.bean.UserMessageBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.constant.UpDataTimeID;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.view.RefreshableView;

import java.io.IOException;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Tab bar whose first two children must be RadioButtons, because initData checks them by index
     * 0 and 1.
     */
    private RadioGroup rg_tab;
    private RefreshableView refreshable_view;
    private ListView lv;
    private UserMessageListAdapter adapter;
    private RelativeLayout rl_defaultView;
    private RelativeLayout rl_connectFailure;
    /**
     * Last parsed response, null until the first request succeeds; onError leaves an earlier value
     * in place, so tab switches can still render it.
     */
    private UserMessageBean data;
    /**
     * Selected tab, 0 for user messages and 1 for system messages; it starts at 0, so the first
     * load checks the first tab.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        showDialog();
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        rl_defaultView = (RelativeLayout) findViewById(R.id.rl_defaultView);
        rl_connectFailure = (RelativeLayout) findViewById(R.id.rl_connectFailure);
        ((TextView) findViewById(R.id.tv_title)).setText("消息中心");
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        initRefreshableView();
    }

    private void initRefreshableView() {
        refreshable_view = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshable_view.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // finishRefreshing is called here rather than in the callback, so it does not wait
                // for onGetResult.
                refreshable_view.finishRefreshing();
            }
        }, UpDataTimeID.UserMessageUpdataTimeID);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter is built once, and setAdapterDatas attaches it to lv only when the selected
        // tab has entries.
        adapter = new UserMessageListAdapter(this);
    }

    /**
     * Fetches both message lists at once, sending the same fixed TimeStamp and Category "1" every
     * time. The result is stored in data, and the checked tab shows its list from it.
     */
    private void initData() {
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.Message);
        OkHttpClientManager.Param MemberID = new OkHttpClientManager.Param("MemberID", SpUtil.getString(this, "ID"));
        OkHttpClientManager.Param TimeStamp = new OkHttpClientManager.Param("TimeStamp", "2016-02-01 10:45:00");
        OkHttpClientManager.Param Category = new OkHttpClientManager.Param("Category", "1");
        OkHttpClientManager.Param[] param = {action, MemberID, TimeStamp, Category};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
                @Override
                public void onGetResult(Object json) {
                    // Checking a radio that was unchecked fires onCheckedChanged, which renders
                    // once; setAdapterDatas below then renders again with the same data.
                    data = (UserMessageBean) json;
                    switch (type) {
                        case 0:
                            ((RadioButton) rg_tab.getChildAt(0)).setChecked(true);
                            break;
                        case 1:
                            ((RadioButton) rg_tab.getChildAt(1)).setChecked(true);
                            break;
                        default:
                            ((RadioButton) rg_tab.getChildAt(0)).setChecked(true);
                    }
                    // A tab that is checked already fires no change, so a refresh fills it here.
                    setAdapterDatas();
                    dismissDialog();
                }

                @Override
                public void onError() {
                    dismissDialog();
                    rl_connectFailure.setVisibility(View.VISIBLE);
                }
            }, UserMessageBean.class, param);
        } catch (IOException e) {
            dismissDialog();
            rl_connectFailure.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    private void setAdapterDatas() {
        // When ResultCode is "1", the code relies on Data having a first entry whose UserMessage
        // and SysMessage arrays are non-null.
        if (data == null) {
            rl_connectFailure.setVisibility(View.VISIBLE);
        } else {
            rl_connectFailure.setVisibility(View.GONE);
            if (data.ResultCode.equals("1")) {
                // The single Data entry holds both arrays: tab 0 reads its user messages and tab 1
                // its system messages.
                if (type == 0 && data.Data[0].UserMessage.length != 0) {
                    rl_defaultView.setVisibility(View.GONE);
                    rl_connectFailure.setVisibility(View.GONE);
                    adapter.setUserMessage(data.Data[0].UserMessage);
                    adapter.setType(0);
                } else if (type == 1 && data.Data[0].SysMessage.length != 0) {
                    rl_connectFailure.setVisibility(View.GONE);
                    rl_defaultView.setVisibility(View.GONE);
                    adapter.setSysMessage(data.Data[0].SysMessage);
                    adapter.setType(1);
                } else {
                    rl_defaultView.setVisibility(View.VISIBLE);
                    // Returning here skips setAdapter, so lv keeps any adapter and rows it already
                    // had.
                    return;
                }
                lv.setAdapter(adapter);
            } else {
                // Any ResultCode other than "1" shows the empty view, not the connection-failure
                // view.
                rl_defaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two tabs are ignored; no new request is sent, only the cached data is
        // re-rendered.
        switch (checkedId) {
            case R.id.rb_studentComment:
                type = 0;
                setAdapterDatas();
                break;
            case R.id.rb_systemMessage:
                type = 1;
                setAdapterDatas();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_left is registered with this listener, so every click that reaches here closes
        // the screen.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen refetches without calling showDialog first, although the
        // callbacks still call dismissDialog.
        initData();
    }


}
