/*
 * Each public call fills a RequestParams and goes through post. post adds gameid, encodes the form
 * on the caller's thread and then makes the HTTP exchange on a new thread. The result is posted
 * back to the main looper as exactly one of success, error or timeout. Success means only HTTP
 * 200, and the body is passed on unparsed, so reading the backend's code field is left to the
 * callback. Apart from the static LoginInfomayi values read at call time, no state is shared
 * between requests, and no request is retried.
 */
package com.lanvadex.msdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the platform backend. Each request is a form POST to the backend's base address plus a
 * path, made on a background thread; the answer comes back to the callback on the main thread.
 */
public class RequestManager {
	/**
	 * Used for both the connect and the read timeouts, so each phase may wait 10 seconds before
	 * the request ends in onRequestTimeout.
	 */
	private static final int TIMEOUT_MS = 10000;

	/** Checks a channel login with the backend; its one caller passes false for flag, which is not used. */
	public void loginPlatformRequst(RequestParams params, String uid, String sessionId, String account,
			LoginInfomayi loginInfo, RequestCallBack callBack, InitBeanmayi init, boolean flag) {
		// These are put into the caller's params, so they are sent along with anything the caller
		// already added.
		params.put("uid", uid);
		params.put("sessionId", sessionId);
		params.put("account", account);
		post(init, "login", params, callBack);
	}

	/** Tells the backend whether the logged-in user is online. */
	public void statisticsOnline(boolean online, Context context, InitBeanmayi init, RequestCallBack callBack) {
		RequestParams params = new RequestParams();
		// Read at call time; if LoginInfomayi has been cleared, this sends an empty uid.
		params.put("uid", LoginInfomayi.zhognshangUid);
		params.put("online", online ? "1" : "0");
		post(init, "online", params, callBack);
	}

	/** Asks the backend for the order of a payment by the logged-in user. */
	public void orderRequest(RequestParams params, HashMap<String, String> info, InitBeanmayi init, RequestCallBack callBack) {
		// The info entries are put after uid and token, so an info key named uid or token replaces
		// their values.
		params.put("uid", LoginInfomayi.zhognshangUid);
		params.put("token", LoginInfomayi.zhognshangToken);
		for (Map.Entry<String, String> entry : info.entrySet())
			params.put(entry.getKey(), entry.getValue());
		post(init, "order", params, callBack);
	}

	private void post(final InitBeanmayi init, final String path, RequestParams params, final RequestCallBack callBack) {
		// Put last, so it overrides any gameid the caller added. The form text is built before the
		// thread starts, so later changes to params do not affect this request.
		params.put("gameid", init.gameId);
		final String form = params.toForm();
		// Created on the calling thread but bound to the main looper, so the callback runs on the
		// main thread whichever thread called.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String error = null;
				boolean timeout = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(init.baseUrl + path).openConnection();
					connection.setConnectTimeout(TIMEOUT_MS);
					connection.setReadTimeout(TIMEOUT_MS);
					// setDoOutput makes HttpURLConnection send the request as a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes(StandardCharsets.UTF_8));
					out.close();
					// Any status other than 200, including other 2xx codes, becomes an error such
					// as "HTTP 404", and the body is not read.
					int status = connection.getResponseCode();
					if (status == HttpURLConnection.HTTP_OK)
						body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
					else
						error = "HTTP " + status;
					connection.disconnect();
				} catch (SocketTimeoutException e) {
					timeout = true;
					error = e.toString();
				} catch (IOException e) {
					error = e.toString();
				}
				// Copied into finals for the inner Runnable. A timeout takes precedence over an
				// error, and a null message means success.
				final String content = body;
				final String message = error;
				final boolean timedOut = timeout;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (timedOut)
							callBack.onRequestTimeout(message);
						else if (message != null)
							callBack.onRequestError(message);
						else
							callBack.onRequestSuccess(content);
					}
				});
			}
		}).start();
	}
}
