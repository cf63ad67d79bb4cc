/*
 * Single-method callback that hands a VersionBean to its implementer once version data arrives.
 */
package com.jalsaria.www.c.inter;

import com.jalsaria.www.c.bean.VersionBean;

public interface OnGetVersionDataListener {
	void onGetVersionDataListener(VersionBean data);
}
