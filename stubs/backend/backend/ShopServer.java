/*
 * Stand-in for the shop's backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's form POSTs at /<Name> with the JSON its parsers read, computed from its own
 * state. The state is seeded from the JSON files in stubs/backend/data and lives in memory.
 * Pictures uploaded for returns are served at their paths.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

	/** One request: its form fields, raw body and the member of its session (or null). */
	public static class Call {
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;
		public String contentType;
		public JSONObject member;
		String session;
		boolean newSession;

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** An endpoint's work: the JSON object to send back. */
	public interface Endpoint {
		JSONObject handle(Call call) throws Exception;
	}

	private final HttpServer http;
	final File dataDir;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	/** JSESSIONID to the custId of the logged-in member. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	public final Account account;
	public final Catalogue catalogue;
	public final Cart cart;
	public final Orders orders;
	public final AfterSale afterSale;
	public final Places places;
	public final Member member;

	public ShopServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> serve(exchange));
		account = new Account(this);
		catalogue = new Catalogue(this);
		cart = new Cart(this);
		orders = new Orders(this);
		afterSale = new AfterSale(this);
		places = new Places(this);
		member = new Member(this);
	}

	/** Usage: ShopServer [port] — serves on 127.0.0.1 (default port 8080) until stopped. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ShopServer server = new ShopServer(port, new File("stubs/backend/data"));
		server.start();
		System.out.println("shop backend replacement on http://127.0.0.1:" + server.port() + "/");
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Adds an endpoint; one that needs a member answers resultCode 3 without a session. */
	public void add(String name, boolean memberOnly, Endpoint endpoint) {
		endpoints.put(name, endpoint);
		needsLogin.put(name, memberOnly);
	}

	/** Drops all state: every table is read again from its data file, every session ends. */
	public void reset() {
		tables.clear();
		sessions.clear();
		account.reset();
		afterSale.reset();
		member.reset();
	}

	/** A table of the state, read from data/<name>.json (a JSON array) when first used. */
	public JSONArray table(String name) {
		JSONArray table = tables.get(name);
		if (table == null) {
			File file = new File(dataDir, name + ".json");
			try {
				table = file.exists() ? new JSONArray(new String(
						Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
						: new JSONArray();
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("data file " + file, e);
			}
			tables.put(name, table);
		}
		return table;
	}

	/** The first row of a table whose field has the given value, or null. */
	public JSONObject find(String table, String field, String value) {
		List<JSONObject> found = rows(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every row of a table whose field has the given value, in table order. */
	public List<JSONObject> rows(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && value.equals(row.optString(field, null))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Takes a row out of its table. */
	public void remove(String table, JSONObject row) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.opt(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	/** The next free number in a table's id field, as text. */
	public String nextId(String table, String field) {
		long max = 0;
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, rows.optJSONObject(i).optLong(field, 0));
		}
		return String.valueOf(max + 1);
	}

	/** Starts a session for the member; the reply sets its cookie. */
	void login(Call call, JSONObject member) {
		call.session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		call.newSession = true;
		sessions.put(call.session, member.optString("custId"));
	}

	void logout(Call call) {
		if (call.session != null) {
			sessions.remove(call.session);
		}
	}

	public static JSONObject reply(int resultCode, String info) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("resultCode", resultCode);
			reply.put("info", info);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	/** A copy of the row's fields as text, "" for a missing one. */
	public static JSONObject pick(JSONObject row, String... fields) throws JSONException {
		JSONObject copy = new JSONObject();
		for (String field : fields) {
			copy.put(field, row.optString(field, ""));
		}
		return copy;
	}

	/**
	 * One page of a list as the list screens read it: iStart is a 1-based page (0 or 1 is the
	 * first), limit the page size, counter the number of all rows; empty is the info text the
	 * screens show when there are none.
	 */
	public static JSONObject page(Call call, String key, List<JSONObject> rows, String empty)
			throws JSONException {
		int page = Math.max(1, number(call.param("iStart"), 1));
		int limit = Math.max(1, number(call.param("limit"), 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
			list.put(rows.get(i));
		}
		JSONObject reply = reply(1, rows.isEmpty() ? empty : "查询成功");
		reply.put("counter", rows.size());
		reply.put(key, list);
		return reply;
	}

	/** Whole-number text, or the fallback when it is none. */
	public static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** An amount of money from text, or null when the text is no number. */
	public static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Money as the app shows it: decimal text with two places. */
	public static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The time now as the shop writes it, e.g. 2025-03-01 09:30:00. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void serve(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		call.body = readAll(exchange.getRequestBody());
		if (call.contentType == null || call.contentType.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
		}
		call.session = cookie(exchange, "JSESSIONID");
		String custId = call.session == null ? null : sessions.get(call.session);
		call.member = custId == null ? null : account.memberById(custId);
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] picture = afterSale.picture(name);
		if (picture != null) {
			String type = java.net.URLConnection.guessContentTypeFromName(name);
			exchange.getResponseHeaders().add("Content-Type", type == null ? "image/jpeg" : type);
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
			return;
		}
		Endpoint endpoint = endpoints.get(name);
		int status = 200;
		JSONObject reply;
		try {
			if (endpoint == null) {
				status = 404;
				reply = reply(0, "no such endpoint: " + name);
			} else if (needsLogin.get(name) && call.member == null) {
				reply = reply(3, "请先登录");
			} else {
				reply = endpoint.handle(call);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = reply(0, "server error: " + e);
		}
		if (call.newSession) {
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.session + "; Path=/");
		}
		// UTF-8 bytes without a charset parameter: the app reads the text back as UTF-8 itself.
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(name)) {
					return pair[1];
				}
			}
		}
		return null;
	}

	private static void parseForm(String body, Map<String, String> params) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			try {
				params.put(URLDecoder.decode(kv[0], "UTF-8"),
						kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
