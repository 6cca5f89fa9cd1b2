/*
 * Stand-in for the app's backend web service (a host that can't be had here): a small HTTP server
 * on a free loopback port. It answers each path and cmd the app calls from the data set in
 * stubs/server/data, computing every reply from the request, and keeps what the app writes.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Backend {

	/** Rows a page holds where the request names no TableRows. */
	public static final int PAGE = 20;

	public interface Handler {
		/** Returns the reply: a JSONObject, a String or a byte array. */
		Object answer(Request request) throws Exception;
	}

	private static Backend running;

	private final HttpServer server;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, JSONArray> tables = new HashMap<>();
	/** Every request received, oldest first, for tests to check what the app sent. */
	public final List<Request> received = Collections.synchronizedList(new ArrayList<>());

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		Session.register(this);
		Receipts.register(this);
		Catalogue.register(this);
		SalesService.register(this);
		Meetings.register(this);
		Orders.register(this);
		Customers.register(this);
	}

	/** Starts the server once per JVM and points the app's base and picture URLs at it. */
	public static synchronized Backend start() throws IOException {
		if (running == null) {
			running = new Backend();
			running.server.start();
			System.setProperty("talrilix.server", running.url());
			System.setProperty("talrilix.media", running.url());
		}
		return running;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void on(String path, String cmd, Handler handler) {
		routes.put(key(path, cmd), handler);
	}

	private static String key(String path, String cmd) {
		return normalize(path) + "#" + (cmd == null ? "" : cmd.toLowerCase(Locale.ROOT));
	}

	static String normalize(String path) {
		String p = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
		return p.startsWith("/") ? p.substring(1) : p;
	}

	/** A data set of stubs/server/data/NAME.json, read once and then kept (writes change it). */
	public synchronized JSONArray table(String name) {
		JSONArray rows = tables.get(name);
		if (rows == null) {
			try {
				rows = new JSONArray(new String(Files.readAllBytes(data(name + ".json")), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("data set " + name, e);
			}
			tables.put(name, rows);
		}
		return rows;
	}

	public static Path data(String file) {
		return Paths.get("stubs", "server", "data", file);
	}

	/** The last request received on this path (any cmd), or null. */
	public Request last(String path) {
		synchronized (received) {
			for (int i = received.size() - 1; i >= 0; i--) {
				if (received.get(i).path.equals(normalize(path))) {
					return received.get(i);
				}
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		try {
			Request request = new Request(exchange);
			received.add(request);
			Handler handler = routes.get(key(request.path, request.cmd));
			if (handler == null && request.path.startsWith("upload/")) {
				handler = Session::picture;
			}
			Object reply = handler == null ? null : handler.answer(request);
			if (reply == null) {
				status = 404;
				body = ("no " + request.path + " " + request.cmd).getBytes(StandardCharsets.UTF_8);
			} else {
				body = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** One request: its path (lower case, no leading slash), cmd and form parameters. */
	public static final class Request {
		public final String path;
		public final String cmd;
		public final Map<String, String> params = new HashMap<>();
		public final String device;

		Request(HttpExchange exchange) throws IOException {
			path = normalize(exchange.getRequestURI().getPath());
			device = exchange.getRequestHeaders().getFirst("Device");
			parse(exchange.getRequestURI().getRawQuery());
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			in.transferTo(buffer);
			parse(buffer.toString(StandardCharsets.UTF_8));
			cmd = params.get("cmd");
		}

		private void parse(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.put(name, value);
			}
		}

		/** The parameter, or null where it is missing or blank. */
		public String get(String name) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? null : value;
		}
	}

	// ---- helpers the areas share ----

	public static List<JSONObject> rows(JSONArray table) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < table.length(); i++) {
			list.add(table.optJSONObject(i));
		}
		return list;
	}

	/** Keeps the rows whose fields hold the text q (ignoring case) in any of the given fields. */
	public static List<JSONObject> search(List<JSONObject> rows, String q, String... fields) {
		if (q == null) {
			return rows;
		}
		String needle = q.toLowerCase(Locale.ROOT);
		List<JSONObject> kept = new ArrayList<>();
		for (JSONObject row : rows) {
			for (String field : fields) {
				if (row.has(field) && String.valueOf(row.opt(field)).toLowerCase(Locale.ROOT).contains(needle)) {
					kept.add(row);
					break;
				}
			}
		}
		return kept;
	}

	/** Keeps the rows whose field equals the value; a null value keeps all. */
	public static List<JSONObject> where(List<JSONObject> rows, String field, String value) {
		if (value == null) {
			return rows;
		}
		List<JSONObject> kept = new ArrayList<>();
		for (JSONObject row : rows) {
			if (row.has(field) && same(row.opt(field), value)) {
				kept.add(row);
			}
		}
		return kept;
	}

	static boolean same(Object field, String value) {
		if (field instanceof Number) {
			try {
				return ((Number) field).doubleValue() == Double.parseDouble(value);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return String.valueOf(field).equalsIgnoreCase(value);
	}

	private static final SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

	/** Orders values: numbers by value, MM/dd/yyyy dates by date, other text ignoring case. */
	public static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		String x = String.valueOf(a);
		String y = String.valueOf(b);
		if (x.matches("\\d\\d/\\d\\d/\\d{4}.*") && y.matches("\\d\\d/\\d\\d/\\d{4}.*")) {
			try {
				synchronized (DATE) {
					return DATE.parse(x).compareTo(DATE.parse(y));
				}
			} catch (ParseException e) {
				// falls through to text
			}
		}
		try {
			return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
		} catch (NumberFormatException e) {
			return x.compareToIgnoreCase(y);
		}
	}

	/**
	 * One page of a list, as the app pages: sorted by the request's Sort field (else by key), the
	 * rows after the one whose key is lastC (or, with no lastC, after SortValue), TableRows rows
	 * long (else PAGE). Where the request sends no cursor parameter at all and pages is false, all
	 * rows are answered with HasMoreRows false.
	 */
	public static JSONObject page(List<JSONObject> rows, Request request, String key, boolean pages) throws JSONException {
		String sort = request.get("Sort");
		final String by = sort != null && !rows.isEmpty() && rows.get(0).has(sort) ? sort : key;
		List<JSONObject> sorted = new ArrayList<>(rows);
		Comparator<JSONObject> order = (a, b) -> {
			int c = compare(a.opt(by), b.opt(by));
			return c != 0 ? c : compare(a.opt(key), b.opt(key));
		};
		sorted.sort(order);
		if ("1".equals(request.get("IsSortDesc"))) {
			Collections.reverse(sorted);
		}
		String lastC = request.get("lastC") != null ? request.get("lastC") : request.get("LastC");
		String sortValue = request.get("SortValue");
		int from = 0;
		if (lastC != null) {
			for (int i = 0; i < sorted.size(); i++) {
				if (same(sorted.get(i).opt(key), lastC)) {
					from = i + 1;
				}
			}
		} else if (sortValue != null) {
			while (from < sorted.size() && compare(sorted.get(from).opt(by), sortValue) <= 0) {
				from++;
			}
		}
		int size = request.get("TableRows") != null ? Integer.parseInt(request.get("TableRows")) : PAGE;
		if (!pages && lastC == null && sortValue == null) {
			size = sorted.size();
		}
		int to = Math.min(sorted.size(), from + size);
		JSONObject reply = new JSONObject();
		reply.put("Table", new JSONArray(sorted.subList(from, to)));
		reply.put("HasMoreRows", to < sorted.size());
		reply.put("TotalRows", sorted.size());
		return reply;
	}

	/** A reply of all the given rows. */
	public static JSONObject all(List<JSONObject> rows) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("Table", new JSONArray(rows));
		reply.put("HasMoreRows", false);
		reply.put("TotalRows", rows.size());
		return reply;
	}

	/** The next number of a table's numeric field: one past the largest. */
	public static long next(JSONArray table, String field) {
		long max = 0;
		for (int i = 0; i < table.length(); i++) {
			max = Math.max(max, table.optJSONObject(i).optLong(field));
		}
		return max + 1;
	}
}
