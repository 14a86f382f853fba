/*
 * One shared server, made by start() and cleared by stop(), answers every path through answer().
 * answer() turns the path and query into a file name under stubs/host/data. It sends 404 when that
 * name normalizes outside the folder or names no file, and 400 when the start request's deviceId
 * is missing or does not decode.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Stand-in for the app's content server, which can't be had here: a small HTTP server on
 * loopback that answers from its data files (stubs/host/data) and from each request.
 * <ul>
 * <li>/start?deviceId=...: the start document; the device id must decode from Base64.</li>
 * <li>/NAME?KEY=VALUE: the list NAME-VALUE.json (columns?menuId=1, items?columnId=11).</li>
 * <li>/FILE: a page or an image as it is.</li>
 * </ul>
 * JSON answers go out Base64-encoded; {base} in a file becomes this server's address and {link}
 * the same address with "link" for "http".
 */
public final class ContentServer {

	private static ContentServer running;

	private final HttpServer server;
	private final String base;
	/** The device id of the latest start request, decoded. */
	public volatile String deviceId;

	private ContentServer(String base) throws IOException {
		this.base = base;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts the server at the app's server address, once. */
	public static synchronized ContentServer start(String base) throws IOException {
		if (running == null) {
			running = new ContentServer(base);
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		if (name.equals("start")) {
			try {
				deviceId = new String(Base64.getMimeDecoder().decode(param(query, "deviceId")),
						StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
				send(exchange, 400, "text/plain", "bad device id".getBytes(StandardCharsets.UTF_8));
				return;
			}
			System.out.println("[content server] start from device " + deviceId);
			name = "start.json";
		} else if (!name.contains(".") && query != null) {
			name = name + "-" + query.substring(query.indexOf('=') + 1) + ".json";
		}
		Path file = Paths.get("stubs/host/data", name).normalize();
		if (!file.startsWith("stubs/host/data") || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "无此内容".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = Files.readAllBytes(file);
		if (name.endsWith(".png")) {
			send(exchange, 200, "image/png", body);
			return;
		}
		body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
				.replace("{link}", "link" + base.substring(4)).getBytes(StandardCharsets.UTF_8);
		if (name.endsWith(".json")) {
			send(exchange, 200, "text/plain", Base64.getMimeEncoder().encode(body));
		} else {
			send(exchange, 200, "text/html; charset=utf-8", body);
		}
	}

	private static String param(String query, String key) {
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
