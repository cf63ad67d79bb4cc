/*
 * Shows the legal terms menu: each of three rows opens WebViewListActivity on a different
 * server-hosted page, and the back button finishes the screen.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;

public class ClauseActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clause_activity);
		init();
	}

	/**
	 * All four clickable views share this activity as their listener, so onClick below decides by
	 * view ID.
	 */
	private void init() {

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("法律条款");
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		// 用户协议
		RelativeLayout rl_clause_agreement = (RelativeLayout) findViewById(R.id.rl_clause_agreement);
		rl_clause_agreement.setOnClickListener(this);
		// 隐私政策
		RelativeLayout rl_clause_privacyPolicy = (RelativeLayout) findViewById(R.id.rl_clause_privacyPolicy);
		rl_clause_privacyPolicy.setOnClickListener(this);
		// 免责声明
		RelativeLayout rl_clause_statement = (RelativeLayout) findViewById(R.id.rl_clause_statement);
		rl_clause_statement.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row sends the page address under the extra key WebAction and the heading text under
		// Title; the three rows differ only in these two values.
		case R.id.rl_clause_agreement:
			Intent intent = new Intent(ClauseActivity.this, WebViewListActivity.class);
			intent.putExtra("WebAction", "http://203.0.113.10:9999/html/protocol.html");
			intent.putExtra("Title", "用户协议");
			startActivity(intent);
			break;
		case R.id.rl_clause_privacyPolicy:
			Intent intent1 = new Intent(ClauseActivity.this, WebViewListActivity.class);
			intent1.putExtra("WebAction", "http://203.0.113.10:9999/html/Privacy.html");
			intent1.putExtra("Title", "隐私政策");
			startActivity(intent1);
			break;
		case R.id.rl_clause_statement:
			Intent intent2 = new Intent(ClauseActivity.this, WebViewListActivity.class);
			intent2.putExtra("WebAction", "http://203.0.113.10:9999/html/statement.html");
			intent2.putExtra("Title", "免责声明");
			startActivity(intent2);
			break;
		// The back TextView closes this screen and returns to whichever activity started it.
		case R.id.tv_left:
			finish();
			break;
		// Unknown view IDs are ignored.
		default:
			break;
		}

	}
}
