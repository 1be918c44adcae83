/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one. It answers at
 * once: init succeeds, login signs in this device's account, switching makes a new account, and
 * pay answers unpaid unless a test's own call sets payAnswersPaid. The account events are fired
 * by whoever plays the channel's side, through accountListener.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import java.util.UUID;

public class WXCommPlatform {
	private static final WXCommPlatform INSTANCE = new WXCommPlatform();
	public static boolean payAnswersPaid;

	public WXAccountListener accountListener;
	public SubmitData lastSubmit;
	public WXPayInfo lastPay;
	private String uid;

	public static WXCommPlatform getInstance() {
		return INSTANCE;
	}

	public void onCreate(Activity activity, WXInitListener listener) {
		listener.onInitSuccess();
	}

	public void addAccountListener(WXAccountListener listener) {
		accountListener = listener;
	}

	public void login(Activity activity, WXLoginListener listener) {
		if (uid == null)
			uid = UUID.randomUUID().toString();
		listener.onLoginSuccess(signIn());
	}

	public void switchAccount(Activity activity, WXSwitchListener listener) {
		uid = UUID.randomUUID().toString();
		listener.onSwitchSuccess(signIn());
	}

	private WXUser signIn() {
		return new WXUser(uid, UUID.randomUUID().toString(), "wx_" + uid.substring(0, 8));
	}

	public void logout(Activity activity, WXLogoutListener listener) {
		listener.onLogoutSuccess();
	}

	public void submitRoleData(Activity activity, SubmitData data) {
		lastSubmit = data;
	}

	public void pay(Activity activity, WXPayInfo info, WXPayListener listener) {
		lastPay = info;
		if (payAnswersPaid)
			listener.onPaySuccess(info.orderId);
		else
			listener.onPayFailure("unpaid", info.orderId);
	}

	public void exit(Activity activity, WXExitListener listener) {
		listener.onGameExit();
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}
}
