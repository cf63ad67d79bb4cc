/*
 * Single-method callback that hands MyWalletBean data to its implementer.
 */
package com.jalsaria.www.c.inter;

import com.jalsaria.www.c.bean.MyWalletBean;

public interface OnGetWalletInfoListener {
	public void onGetWalletInfoListener(MyWalletBean data);
}
