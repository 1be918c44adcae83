/*
 * Stand-in for the platform backend that RequestManager talks to, a server that can't be had here:
 * a plain JDK HTTP server on loopback that keeps its accounts, logins and orders in memory.
 * POST login, order and online take a form body and answer JSON with code 1, or code 2 and a msg.
 */
package com.lanvadex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformBackend {
	private final HttpServer server;
	/** platform uid for each site and channel uid */
	private final Map<String, String> uids = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, Boolean> online = new HashMap<String, Boolean>();
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();

	/** Starts serving on the loopback port given, or on a free one for 0. */
	public PlatformBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String path = exchange.getRequestURI().getPath();
				String answer;
				synchronized (PlatformBackend.this) {
					if (path.equals("/login"))
						answer = login(form);
					else if (path.equals("/order"))
						answer = order(form);
					else if (path.equals("/online"))
						answer = online(form);
					else
						answer = null;
				}
				byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** The base address to give InitBeanmayi. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized Boolean isOnline(String uid) {
		return online.get(uid);
	}

	public synchronized Map<String, String> order(String id) {
		return orders.get(id);
	}

	private String login(Map<String, String> form) {
		String channelUid = form.getOrDefault("uid", "");
		if (channelUid.isEmpty() || form.getOrDefault("sessionId", "").isEmpty())
			return refuse("uid and sessionId are needed");
		String key = form.get("site") + "/" + channelUid;
		String uid = uids.get(key);
		if (uid == null) {
			uid = String.valueOf(100000 + uids.size());
			uids.put(key, uid);
		}
		String token = UUID.randomUUID().toString();
		tokens.put(uid, token);
		online.put(uid, true);
		return json("code", "1", "uid", uid, "token", token, "account", form.getOrDefault("account", ""));
	}

	private String order(Map<String, String> form) {
		String token = tokens.get(form.get("uid"));
		if (token == null || !token.equals(form.get("token")))
			return refuse("not logged in");
		String money = form.getOrDefault("money", "");
		if (!money.matches("[0-9]{1,9}") || Integer.parseInt(money) <= 0)
			return refuse("money must be a positive whole number");
		String id = "order" + (orders.size() + 1);
		form.put("state", "unpaid");
		orders.put(id, form);
		return json("code", "1", "order", id, "receive_url", baseUrl() + "notify");
	}

	private String online(Map<String, String> form) {
		String uid = form.get("uid");
		if (!tokens.containsKey(uid))
			return refuse("unknown uid");
		online.put(uid, "1".equals(form.get("online")));
		return json("code", "1");
	}

	private static String refuse(String message) {
		return json("code", "2", "msg", message);
	}

	/** A JSON object of the given names and values; code is written as a number. */
	private static String json(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			if (i > 0)
				json.append(',');
			json.append('"').append(pairs[i]).append("\":");
			if (pairs[i].equals("code"))
				json.append(pairs[i + 1]);
			else
				json.append('"').append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return json.append('}').toString();
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}
}
