/*
 * Shows the accomplish_activity layout when created and does nothing else; it keeps no state and
 * handles no input.
 */
package com.jalsaria.www.c.ui.infoentry;

import android.app.Activity;
import android.os.Bundle;

import com.jalsaria.www.c.R;

public class AccomplishActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accomplish_activity);
    }
}
