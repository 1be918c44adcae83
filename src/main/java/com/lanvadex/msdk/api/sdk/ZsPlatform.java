/*
 * The game calls init, login and pay, and each is forwarded to an abstract hook that a subclass
 * implements against its channel. Login results come back through loginGetCallBack. It parses the
 * backend's JSON, fills the static LoginInfomayi and reports to the game's listener. pay first
 * asks the backend for an order through the shared RequestManager, and only after it is accepted
 * hands off to payPaltform. Every result meant for the game goes to the one TgPlatFormListener
 * given to the constructor. The lifecycle relays and sendInfoAboutGame do nothing here, so a
 * subclass has to override them for them to have any effect.
 */
package com.lanvadex.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestManager;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform the game's Activity calls. A channel adapter fills in the hooks; the entries here
 * hand the game's calls to them and to the backend.
 */
public abstract class ZsPlatform {
	protected Context context;
	protected InitBeanmayi init;
	protected TgPlatFormListener initListener;
	/**
	 * RequestManager keeps no per-request state; each call starts its own thread, so one instance
	 * serves every request of this platform.
	 */
	protected RequestManager requestManager = new RequestManager();
	protected boolean upingData25g;

	public ZsPlatform(Context cxt, InitBeanmayi bean, TgPlatFormListener initListener) {
		this.context = cxt;
		this.init = bean;
		this.initListener = initListener;
	}

	/**
	 * Called by init with the constructor's listener; the exit flag is passed on exactly as the
	 * game gave it.
	 */
	protected abstract void initPaltform(TgPlatFormListener listener, boolean exit);

	/**
	 * type is the value given to login. loginGetCallBack uses the same 1/2 split to choose the
	 * callback, so passing it through keeps the report on the right method.
	 */
	protected abstract void loginPaltform(RequestParams params, LoginInfomayi info, int type);

	/**
	 * Runs only after the backend accepted the order. data is the parsed order answer, and params
	 * still holds every field that was sent for it, including gameid.
	 */
	protected abstract void payPaltform(RequestParams params, Context ctx, HashMap<String, String> info, JSONObject data);

	protected abstract void overTimePlatfromDeal();

	protected abstract void polling_judge();

	public abstract void tgpla_qq_members(HashMap<String, String> params, TgQQvipListener listener);

	protected abstract void game_more_realname();

	protected abstract void game_more_realname_login(Bundle param, int action);

	public abstract void changeAccount1(Context context);

	public abstract void exitGame(Context context);

	public void init(boolean exit) {
		initPaltform(initListener, exit);
	}

	/** type 1 is a login, 2 a switch-account login. */
	public void login(int type) {
		// A fresh LoginInfomayi is passed on each call, but its fields are static, so all
		// instances share the same account.
		loginPaltform(new RequestParams(), new LoginInfomayi(), type);
	}

	/**
	 * Reads the backend's login answer. Code 1 keeps the account in LoginInfomayi and reports 1
	 * with uid, token and account; anything else reports 2. Type 2 reports as a change of account.
	 */
	protected void loginGetCallBack(String content, int type) {
		// Starts as failure so that content that is not JSON, a code other than 1 or a missing
		// field all fall through to code 2.
		int code = 2;
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(content);
			if (json.optInt("code") == 1) {
				// All three getString calls come before any assignment. A missing field therefore
				// throws before LoginInfomayi or the Bundle change, and the previous account stays
				// in place.
				String uid = json.getString("uid");
				String token = json.getString("token");
				String account = json.getString("account");
				LoginInfomayi.zhognshangUid = uid;
				LoginInfomayi.zhognshangToken = token;
				LoginInfomayi.zhognshangAccount = account;
				bundle.putString("uid", uid);
				bundle.putString("token", token);
				bundle.putString("account", account);
				code = 1;
			}
		} catch (JSONException e) {
			// The exception is only logged; the listener is still called below with code 2.
			e.printStackTrace();
		}
		// Example: content {"code":2} with type 2 gives ChangeAccountCallback(2, empty Bundle).
		// Type 1, or any other value, goes to LoginCallback instead.
		if (type == 2) {
			initListener.ChangeAccountCallback(code, bundle);
		} else {
			initListener.LoginCallback(code, bundle);
		}
	}

	/**
	 * Orders the item in info from the backend, then pays it through the channel. A refused
	 * order, an error or a timeout reports payCallback 2.
	 */
	public void pay(final Context ctx, final HashMap<String, String> info) {
		// Final and created here, so the same object reaches payPaltform after orderRequest has
		// filled it with uid, token, the item fields and gameid.
		final RequestParams params = new RequestParams();
		// Every outcome reaches the game. An accepted order is handed to the channel hook, which
		// gives the result from then on; every other path reports 2 here.
		requestManager.orderRequest(params, info, init, new RequestCallBack() {
			@Override
			public void onRequestSuccess(String content) {
				try {
					JSONObject data = new JSONObject(content);
					if (data.optInt("code") == 1) {
						payPaltform(params, ctx, info, data);
						// Without this return, an accepted order would also fall through and
						// report payCallback 2.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached when the code is not 1 or the content cannot be parsed, for example
				// {"code":2,"msg":"not logged in"}.
				initListener.payCallback(2, new Bundle());
			}

			@Override
			public void onRequestError(String errorMessage) {
				initListener.payCallback(2, new Bundle());
			}

			@Override
			public void onRequestTimeout(String errorMessage) {
				initListener.payCallback(2, new Bundle());
			}
		});
	}

	/**
	 * Empty here, so role events reach a channel only if a subclass overrides this method.
	 */
	public void sendInfoAboutGame(String jiekoumingzi, HashMap<String, String> infos) {
	}

	/**
	 * These relays are empty, so a subclass needs to override only the ones its channel uses.
	 */
	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSaveInstanceSate(Bundle outState) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
