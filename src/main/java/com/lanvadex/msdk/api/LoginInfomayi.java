/*
 * Holds static state that every part of the SDK shares. RequestManager reads the uid and token
 * when it builds an order or an online report, so a payment made before any successful login sends
 * them empty.
 */
package com.lanvadex.msdk.api;

/**
 * The platform account of the current login, set by a successful backend login.
 */
public class LoginInfomayi {
	public static String zhognshangUid = "";
	public static String zhognshangToken = "";
	public static String zhognshangAccount = "";
}
