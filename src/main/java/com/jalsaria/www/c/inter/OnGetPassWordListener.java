/*
 * Single-method callback that passes one String result to its implementer.
 */
package com.jalsaria.www.c.inter;

public interface OnGetPassWordListener {
	 void onGetPassWordListener(String data);
}
