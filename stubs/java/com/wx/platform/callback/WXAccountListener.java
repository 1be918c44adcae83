/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.callback;

public interface WXAccountListener {
	void onAccountLogout();

	void onTimeOver();
}
