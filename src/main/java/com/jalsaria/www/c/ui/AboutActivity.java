/*
 * Shows the About screen: a back button that finishes it, a row that opens ContactUsActivity, and
 * the app's version name read from the PackageManager.
 */
package com.jalsaria.www.c.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.www.c.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		init();
	}


	private void init() {
		initView();
	}

	private void initView() {

		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于我们");

		RelativeLayout rl_about_contactUs = (RelativeLayout) findViewById(R.id.rl_about_contactUs);
		rl_about_contactUs.setOnClickListener(this);
		// 获取版本号
		TextView tv_about_versions = (TextView) findViewById(R.id.tv_about_versions);

		// A failed lookup only logs the stack trace, so the version TextView keeps whatever text
		// the layout gives it.
		try {
			tv_about_versions.setText("版本号：" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view ID; any other view is ignored.
		switch (v.getId()) {
		case R.id.rl_about_contactUs:
			Intent intent = new Intent(AboutActivity.this,
					ContactUsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 *
	 * 【获取版本号】
	 *
	 * @return String
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// Looks up this app's own package info; String.valueOf turns a null versionName into the
		// text "null", so the label would read 版本号：null.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				PackageManager.GET_CONFIGURATIONS);
		return String.valueOf(packInfo.versionName);
	}
}
