/*
 * Callback that receives an order's detail once BaseActivity.getOrderDetail gets a successful
 * result.
 */
package com.jalsaria.www.c.inter;

import com.jalsaria.www.c.bean.OrderDetailBean;

public interface OnBaseDataDeliverListener {

	public void onGetOrderDetailListener(OrderDetailBean data);
	
}
