/*
 * Holds the two values every backend request reads. RequestManager joins baseUrl and a path such
 * as "login" as plain text, so without the trailing slash the address breaks. gameId goes out as
 * the form field "gameid" on every request.
 */
package com.lanvadex.msdk.api;

/**
 * What the game tells the SDK: the backend's base address (ending in "/") and the game's id.
 */
public class InitBeanmayi {
	public String baseUrl;
	public String gameId;

	public InitBeanmayi(String baseUrl, String gameId) {
		this.baseUrl = baseUrl;
		this.gameId = gameId;
	}
}
