package com.jalsaria.www.c.ui.infoentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaria.www.c.R;

/**
 * Car information step of joining as a coach; its next button leads to AccomplishActivity.
 */
public class CarInfoEntryActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_entry_activity);
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, AccomplishActivity.class));
    }
}
