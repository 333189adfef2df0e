// Part of the backend stand-in (see Server.java): one request's parameters, query string and form or multipart body.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
	public final Map<String, String> params = new LinkedHashMap<>();
	/** Uploaded files of a multipart body, in order: field name and bytes. */
	public final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
	public final String act;

	Req(HttpExchange ex) throws IOException {
		parse(ex.getRequestURI().getRawQuery());
		byte[] body = Server.readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parse(new String(body, StandardCharsets.ISO_8859_1));
		}
		act = params.get("act");
	}

	/** Later values of a repeated key win. */
	private void parse(String q) {
		if (q == null) {
			return;
		}
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		byte[] raw = s.getBytes(StandardCharsets.ISO_8859_1);
		return URLDecoder.decode(new String(raw, StandardCharsets.UTF_8).replaceAll("%(?![0-9a-fA-F]{2})", "%25"), StandardCharsets.UTF_8);
	}

	private void multipart(byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				files.add(Map.entry(name, value.getBytes(StandardCharsets.ISO_8859_1)));
			} else {
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The parameter, or null when absent. */
	public String param(String key) {
		return params.get(key);
	}

	public String param(String key, String def) {
		String v = params.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	public int intParam(String key, int def) {
		try {
			return Integer.parseInt(param(key, "" + def).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double doubleParam(String key) {
		try {
			return Double.parseDouble(param(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The caller: the member that the memberId parameter names, or null. */
	public Row member() {
		return Server.db.find("member", "id", param("memberId"));
	}
}
