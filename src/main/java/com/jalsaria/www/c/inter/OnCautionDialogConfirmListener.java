/*
 * Two-method callback for a caution dialog, one method for confirming and one for cancelling.
 */
package com.jalsaria.www.c.inter;

public interface OnCautionDialogConfirmListener {
	void onConfirmOrderListener();
	void onCancelOrderListener();
}
