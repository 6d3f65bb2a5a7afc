/*
 * Plain stand-in for the Qualatec pay backend, a server that can not be had here. It listens on
 * this machine's loopback address, port 80, where stubs/hosts points the backend's host names,
 * and serves what RequestHelper asks: redeem codes (JoinActivity), files by path, the cache and
 * the upload record.
 */
package com.qualatec.paybackend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayBackendServer {
	public static final int PORT = 80;
	private static final int REDEEM_USED = 1;
	private static final int REDEEM_UNKNOWN = 2;

	private final File dataDir;
	private final Map<String, String> redeemCodes = new HashMap<String, String>();
	private final Set<String> redeemed = new HashSet<String>();
	private final Map<String, String> cache = new HashMap<String, String>();
	private HttpServer server;

	/** dataDir holds redeem-codes.txt and the served files under files/. */
	public PayBackendServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		for (String line : Files.readAllLines(new File(dataDir, "redeem-codes.txt").toPath(), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (!line.startsWith("#") && eq > 0) {
				redeemCodes.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", this::serveFile);
		server.createContext("/PayMobilePbs/servlet/JoinActivity", this::joinActivity);
		server.createContext("/PayMobilePbs/servlet/UploadRecord", this::uploadRecord);
		server.createContext("/cachedb-provider/api/cache/add/", this::cacheAdd);
		server.createContext("/cachedb-provider/api/cache/get/", this::cacheGet);
		server.start();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	private void joinActivity(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		String code = query.get("activityCode");
		JsonObject answer = new JsonObject();
		synchronized (this) {
			String reward = redeemCodes.get(code);
			if (reward == null) {
				answer.addProperty("code", REDEEM_UNKNOWN);
				answer.addProperty("msg", "兑换码不存在");
			} else if (!redeemed.add(query.get("userId") + "/" + code)) {
				answer.addProperty("code", REDEEM_USED);
				answer.addProperty("msg", "兑换码已使用");
			} else {
				answer.addProperty("code", 0);
				answer.addProperty("reward", reward);
			}
		}
		send(exchange, 200, answer.toString());
	}

	private void uploadRecord(HttpExchange exchange) throws IOException {
		String record = readBody(exchange);
		send(exchange, 200, "{\"code\":0,\"length\":" + record.length() + "}");
	}

	private void cacheAdd(HttpExchange exchange) throws IOException {
		Map<String, String> values = parseForm(readBody(exchange));
		synchronized (this) {
			cache.putAll(values);
		}
		send(exchange, 200, "{\"code\":0,\"count\":" + values.size() + "}");
	}

	private void cacheGet(HttpExchange exchange) throws IOException {
		JsonObject answer = new JsonObject();
		synchronized (this) {
			for (String name : parseForm(readBody(exchange)).keySet()) {
				answer.addProperty(name, cache.get(name));
			}
		}
		send(exchange, 200, answer.toString());
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		File root = new File(dataDir, "files").getCanonicalFile();
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
			send(exchange, 404, "not found");
		} else {
			send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
		}
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> values = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
