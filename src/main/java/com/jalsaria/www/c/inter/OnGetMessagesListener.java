/*
 * Single-method callback that hands a loaded UserMessageBean to its implementer.
 */
package com.jalsaria.www.c.inter;

import com.jalsaria.www.c.bean.UserMessageBean;

public interface OnGetMessagesListener {
	public void onGetMessages(UserMessageBean list);
}
