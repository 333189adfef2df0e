// Part of the backend stand-in (see Server.java): the in-memory state, tables of rows seeded from the plain data files of a folder.
// Seed lines: "table|field=value|field=value"; "#" starts a comment. A row without "id" gets the next free one.
// A value "now+N" / "now-N" is the current Unix time plus or minus N seconds (for auction times).
package stubserver;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Db {
	private final Map<String, List<Row>> tables = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();

	void load(Path dir) throws IOException {
		List<Path> files;
		try (java.util.stream.Stream<Path> s = java.nio.file.Files.list(dir)) {
			files = s.filter(p -> p.toString().endsWith(".txt")).sorted().collect(Collectors.toList());
		}
		for (Path f : files) {
			load(Server.text(f));
		}
	}

	private void load(String text) {
		long now = now();
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			Row r = new Row();
			for (int k = 1; k < f.length; k++) {
				int eq = f[k].indexOf('=');
				String v = f[k].substring(eq + 1);
				if (v.matches("now[+-]\\d+")) {
					v = "" + (now + Long.parseLong(v.substring(3).replace("+", "")));
				}
				r.put(f[k].substring(0, eq), v);
			}
			insert(f[0], r);
		}
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public List<Row> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public List<Row> where(String table, Predicate<Row> p) {
		return table(table).stream().filter(p).collect(Collectors.toList());
	}

	/** The first row whose field equals the value (compared as text), or null. */
	public Row find(String table, String field, Object value) {
		for (Row r : table(table)) {
			if (value != null && r.getString(field).equals(String.valueOf(value))) {
				return r;
			}
		}
		return null;
	}

	public Row insert(String table, Row r) {
		if (!r.containsKey("id")) {
			int max = 0;
			for (Row o : table(table)) {
				max = Math.max(max, o.getInt("id"));
			}
			r.put("id", "" + (max + 1));
		}
		table(table).add(r);
		return r;
	}

	/** Keeps an uploaded file and returns the link this server serves it under. */
	public String upload(byte[] data) {
		String name = "f" + (uploads.size() + 1) + ".jpg";
		uploads.put(name, data);
		return Server.base + "data/upload/" + name;
	}

	/** Whether a field of the state names this picture (alone, or in a comma-separated list). */
	public boolean holds(String name) {
		for (List<Row> rows : tables.values()) {
			for (Row r : rows) {
				for (Object v : r.values()) {
					if (!name.isEmpty() && Arrays.asList(String.valueOf(v).split(",")).contains(name)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
