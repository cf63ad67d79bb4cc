package com.jalsaria.www.c.view;

import android.app.Dialog;
import android.content.Context;

import com.jalsaria.www.c.R;

/**
 * The loading dialog shown while a request is under way.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.LoadingStyle);
        setContentView(R.layout.progress_dialog);
        setCancelable(false);
    }
}
