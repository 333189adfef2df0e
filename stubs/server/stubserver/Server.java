// Stand-in for the app's backend (mobile.do), which can't be had: a small working replacement on the JDK alone.
// Start: java -cp target/test-classes stubserver.Server PORT [SEED_DIR]   (127.0.0.1 only)
// State lives in memory (Db), seeded from the plain data files in stubs/server/seed/; every answer is computed from it.
// SMS and payment are services that are not rebuilt: codes are logged ("sms code for ..."), payment answers unpaid.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Server {

	public interface Act {
		Map<String, Object> run(Req r) throws Exception;
	}

	static final Map<String, Act> ACTS = new HashMap<>();
	public static Db db = new Db();
	/** Base of the links this server hands out (pages, pictures), e.g. http://127.0.0.1:8080/ */
	public static String base;

	static void act(String name, Act a) {
		ACTS.put(name, a);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		db.load(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed"));
		base = "http://127.0.0.1:" + port + "/";
		HomeActs.register();
		AccountActs.register();
		AuctionActs.register();
		MoneyActs.register();
		OrderActs.register();
		CircleActs.register();
		PayActs.register();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/mobile.do", Server::mobile);
		http.createContext("/page/", ex -> reply(ex, 200, "text/html; charset=utf-8", page(ex)));
		http.createContext("/data/upload/", ex -> picture(ex, ex.getRequestURI().getPath().substring(13)));
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
		log("listening on " + base);
	}

	public static synchronized void log(String line) {
		System.out.println(line);
		System.out.flush();
	}

	static void mobile(HttpExchange ex) throws IOException {
		Map<String, Object> out;
		int http = 200;
		try {
			Req r = new Req(ex);
			Act a = ACTS.get(r.act);
			log(ex.getRequestMethod() + " act=" + r.act + " " + r.params);
			synchronized (db) {
				out = a == null ? fail(201) : a.run(r);
			}
			if (out.containsKey("httpStatus")) {
				http = (Integer) out.remove("httpStatus");
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = fail(500);
		}
		reply(ex, http, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
	}

	/** Pages the app opens in its WebView: /page/KIND/ID shows that record's title and text. */
	static byte[] page(HttpExchange ex) {
		String[] p = ex.getRequestURI().getPath().split("/");
		Row row = p.length > 3 ? db.find(p[2], "id", p[3]) : null;
		String title = row == null ? p[p.length - 1] : row.getString("title");
		String text = row == null ? "" : row.getString("text");
		return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The picture host (also reached as a proxy for the app's picture host names): an uploaded file by its name, a
	 * plain placeholder of one solid colour per name for each picture that the state names, else 404.
	 */
	static void picture(HttpExchange ex, String name) throws IOException {
		byte[] f;
		boolean held;
		synchronized (db) {
			f = db.uploads.get(name);
			held = db.holds(name);
		}
		if (f != null || !held) {
			reply(ex, f == null ? 404 : 200, "image/jpeg", f == null ? new byte[0] : f);
			return;
		}
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() * 0x9E3779B9 >>> 8) / 16777216f, 0.6f, 0.8f));
		g.fillRect(0, 0, 160, 120);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		reply(ex, 200, "image/png", png.toByteArray());
	}

	/** Link to a page this server serves. */
	public static String page(String kind, Object id) {
		return base + "page/" + kind + "/" + id;
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	public static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", 200);
		return m;
	}

	public static Map<String, Object> fail(int status) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		return m;
	}

	/** An OK answer holding one more field (mostly a list). */
	public static Map<String, Object> answer(String key, Object value) {
		return with(ok(), key, value);
	}

	public static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
		m.put(key, value);
		return m;
	}

	public static String money(double x) {
		return String.format("%.2f", x);
	}

	/** A Unix time as the app shows times. */
	public static String time(long ts) {
		return time("yyyy-MM-dd HH:mm:ss", ts);
	}

	public static String time(String pattern, long ts) {
		return DateTimeFormatter.ofPattern(pattern).format(LocalDateTime.ofInstant(Instant.ofEpochSecond(ts), ZoneId.systemDefault()));
	}

	/** The rows of the page that currentPage (1-based) and rowCountPerPage ask for. */
	public static <T> List<T> page(List<T> rows, Req r) {
		int size = r.intParam("rowCountPerPage", 10), from = (r.intParam("currentPage", 1) - 1) * size;
		return from >= rows.size() || from < 0 ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	static String text(Path p) throws IOException {
		return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
	}
}
