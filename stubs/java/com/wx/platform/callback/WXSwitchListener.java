/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXSwitchListener {
	void onSwitchSuccess(WXUser user);

	void onSwitchFailure(String resultMsg);
}
