/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.model;

/** The channel account signed in on this device. data is what the backend gets of it. */
public class WXUser {
	public String data;
	private final String uid;
	private final String sessionId;
	private final String name;

	public WXUser(String uid, String sessionId, String name) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.name = name;
		this.data = "{\"uid\":\"" + uid + "\",\"sessionId\":\"" + sessionId + "\"}";
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getName() {
		return name;
	}
}
