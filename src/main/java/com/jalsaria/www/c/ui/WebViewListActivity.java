/*
 * Shows a web page whose title and URL come from the launching Intent's "Title" and "WebAction"
 * extras. The left title view closes the screen. init calls initView and then initData, which
 * reads the extras and starts loading the page.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalsaria.www.c.R;

public class WebViewListActivity extends BaseActivity implements View.OnClickListener {
    private Intent intents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_list_activity);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        intents = getIntent();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(intents.getStringExtra("Title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(intents.getStringExtra("WebAction"));
    }

    private void initView() {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_left registers this listener, so every click can finish the activity without
        // checking the view id.
        this.finish();
    }
}
