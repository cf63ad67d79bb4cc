/*
 * The content is built in the constructor, so the message is fixed for each dialog. A click on
 * either button first dismisses the dialog, then calls exactly one listener method.
 */
package com.jalsaria.www.c.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.inter.OnCautionDialogConfirmListener;

/**
 * Asks the message; tv_confirm and tv_cancel close it and tell the listener which was chosen.
 */
public class CautionDialog extends Dialog implements View.OnClickListener {

    private OnCautionDialogConfirmListener listener;

    public CautionDialog(Context context, String message, OnCautionDialogConfirmListener listener) {
        super(context, R.style.HourDialogStyle);
        this.listener = listener;
        setContentView(R.layout.caution_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any clicked view other than tv_confirm counts as cancel. The listener is called without
        // a null check, so a non-null listener is required.
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirmOrderListener();
        } else {
            listener.onCancelOrderListener();
        }
    }
}
