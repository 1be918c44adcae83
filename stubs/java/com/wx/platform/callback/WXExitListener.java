/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.callback;

public interface WXExitListener {
	void onExitSuccess();

	void onGameExit();

	void onExitFailure(String resultMsg);
}
