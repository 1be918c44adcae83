/*
 * Exactly one of these three methods is called for each request made through RequestManager.
 */
package com.lanvadex.core;

/**
 * Answer of a backend request, delivered on the main thread.
 */
public interface RequestCallBack {

	void onRequestSuccess(String content);

	void onRequestError(String errorMessage);

	void onRequestTimeout(String errorMessage);
}
