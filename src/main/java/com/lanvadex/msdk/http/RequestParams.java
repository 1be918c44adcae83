/*
 * Fields keep insertion order, so they go out in the order they were put; a repeated key keeps its
 * first position but takes the last value. toForm URL-encodes each key and value as UTF-8 and
 * joins the pairs with "&". For example, uid "5" followed by name "a b" gives "uid=5&name=a+b".
 */
package com.lanvadex.msdk.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a backend request, sent as a form body. A null value is sent empty.
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	/**
	 * Package-private, so only this package builds the request body. With no fields it returns an
	 * empty string.
	 */
	String toForm() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}
		return form.toString();
	}
}
