/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.callback;

public interface WXPayListener {
	void onPaySuccess(String orderId);

	void onPayFailure(String resultMsg, String orderId);
}
