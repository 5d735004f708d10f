/*
 * Stand-in for the license server, which can't be had here: a small HTTP server on 127.0.0.1
 * (com.sun.net.httpserver) that answers the license endpoint's requests (GET pressylicense/{id},
 * PUT pressylicense, POST activatePressyLicenseByEmail) and always refuses: every answer is a
 * license whose "valid" is false. It holds no keys and lets no activation pass.
 * Point the app at it with the PressySettings string "LicenseServerUrl" = rootUrl().
 */
package com.quavodor.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LicenseServerStub implements HttpHandler {
	private static final String SERVICE_PATH = "/_ah/api/pressylicenseendpoint/v1/";

	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private LicenseServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	/** Starts a server on a free port of 127.0.0.1 */
	public static LicenseServerStub start() throws IOException {
		return start(0);
	}

	public static LicenseServerStub start(int port) throws IOException {
		LicenseServerStub stub = new LicenseServerStub(port);
		stub.server.start();
		return stub;
	}

	/** The root URL to give the endpoint builder (the value of the "LicenseServerUrl" setting) */
	public String rootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/_ah/api/";
	}

	/** "METHOD path" of each request received, in order */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		requests.add(method + " " + path);
		String body = readBody(exchange.getRequestBody());

		JsonObject refusal = null;
		if (path.startsWith(SERVICE_PATH)) {
			String restPath = path.substring(SERVICE_PATH.length());
			if ("GET".equals(method) && restPath.startsWith("pressylicense/")) {
				refusal = new JsonObject();
				refusal.addProperty("code", restPath.substring("pressylicense/".length()));
			} else if ("PUT".equals(method) && "pressylicense".equals(restPath)) {
				refusal = new JsonObject();
				JsonElement sent = body.isEmpty() ? null : JsonParser.parseString(body);
				if (null != sent && sent.isJsonObject()) {
					refusal = sent.getAsJsonObject();
				}
			} else if ("POST".equals(method) && "activatePressyLicenseByEmail".equals(restPath)) {
				refusal = new JsonObject();
			}
		}

		if (null == refusal) {
			send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
		} else {
			refusal.addProperty("valid", false);
			send(exchange, 200, refusal.toString());
		}
	}

	private static String readBody(InputStream in) throws IOException {
		StringBuilder text = new StringBuilder();
		InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
		char[] buffer = new char[1024];
		for (int n; (n = reader.read(buffer)) > 0; ) {
			text.append(buffer, 0, n);
		}
		return text.toString();
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
