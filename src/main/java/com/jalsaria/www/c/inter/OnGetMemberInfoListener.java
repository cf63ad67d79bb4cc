/*
 * Callback that BaseActivity.getMemberInfo calls with the member data when the result code is "1".
 */
package com.jalsaria.www.c.inter;

import com.jalsaria.www.c.bean.MemberInfoBean;

public interface OnGetMemberInfoListener {

	public void onGetMemberInfoListener(MemberInfoBean data);
}
