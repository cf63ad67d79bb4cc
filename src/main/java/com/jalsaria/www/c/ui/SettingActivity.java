/*
 * Settings screen with a back button, a cache row that shows and clears the external cache size,
 * links to a guide web page and to the terms and about screens, and a logout entry. Logout is
 * offered only when the stored "State" flag is true. Confirming it clears that flag and the stored
 * "ID", calls PushUtil.initPushSetting, closes this screen and opens LoginActivity.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.inter.OnCautionDialogConfirmListener;
import com.jalsaria.www.c.utils.BaseUtil;
import com.jalsaria.www.c.utils.PushUtil;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.view.CautionDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Holds the formatted size of the external cache directory. It is refreshed when the screen
	 * opens and after each clear.
	 */
	private TextView tv_cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
		init();
	}
	
	private void init() {
		initView();
		
		initCacheSize();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置");
		
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		
		RelativeLayout rl_setting_cache = (RelativeLayout) findViewById(R.id.rl_setting_cache);
		rl_setting_cache.setOnClickListener(this);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		
		TextView tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_logout.setOnClickListener(this);
		
		RelativeLayout rl_setting_about = (RelativeLayout) findViewById(R.id.rl_setting_about);
		rl_setting_about.setOnClickListener(this);
		
		RelativeLayout rl_setting_handbook = (RelativeLayout) findViewById(R.id.rl_setting_handbook);
		rl_setting_handbook.setOnClickListener(this);
		
		RelativeLayout rl_setting_clause = (RelativeLayout) findViewById(R.id.rl_setting_clause);
		rl_setting_clause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		// Opens WebViewListActivity with the guide page address under "WebAction" and the page
		// title under "Title".
		case R.id.rl_setting_handbook:
			Intent intent = new Intent(this, WebViewListActivity.class);
			intent.putExtra("WebAction", "http://203.0.113.10:9999/html/handbook_T.html");
			intent.putExtra("Title", "学车指南");
			startActivity(intent);
			break;
		case R.id.rl_setting_cache:
			// The size is measured again right after clearing, so the row shows what is left.
			BaseUtil.cleanExternalCache(this);
			initCacheSize();
			break;
		case R.id.rl_setting_clause:
			Intent intent2 = new Intent(this, ClauseActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_setting_about:
			Intent intent1 = new Intent(this, AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.tv_logout:
			// When the stored "State" boolean is false, only a not-logged-in toast appears and no
			// dialog is built.
			if (SpUtil.getBoolean(this, "State")) {
				CautionDialog cautionDialog = new CautionDialog(this, "确定退出登录吗？", new OnCautionDialogConfirmListener() {
					@Override
					public void onCancelOrderListener() {
					}
					
					@Override
					public void onConfirmOrderListener() {
						// Setting "ID" to an empty string also empties the member ID that other
						// screens, such as the profile screen, read from SpUtil.
						SpUtil.put(SettingActivity.this, "State", false);
						SpUtil.put(SettingActivity.this, "ID", "");
						PushUtil.initPushSetting(SettingActivity.this);
						finish();
						Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				});
				cautionDialog.show();
			} else{
				ToastUtil.showToast(SettingActivity.this, "未登录");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * getFolderSize on getExternalCacheDir gives a byte count, and getFormatSize turns it into
	 * display text. Any exception is printed and leaves the previous text in tv_cache.
	 */
	private void initCacheSize(){
		try {
			long size = BaseUtil.getFolderSize(getExternalCacheDir());
			String cache_size = BaseUtil.getFormatSize(size);
			tv_cache.setText(cache_size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
