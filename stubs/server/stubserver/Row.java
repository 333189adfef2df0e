// Part of the backend stand-in (see Server.java): one record, its fields named as the app reads them.
package stubserver;

import java.util.LinkedHashMap;

public final class Row extends LinkedHashMap<String, Object> {

	public String getString(String key) {
		Object v = get(key);
		return v == null ? "" : String.valueOf(v);
	}

	public int getInt(String key) {
		return (int) getDouble(key);
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(getString(key).trim());
		} catch (NumberFormatException e) {
			return (long) getDouble(key);
		}
	}

	public double getDouble(String key) {
		try {
			return Double.parseDouble(getString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public Row with(String key, Object value) {
		put(key, value);
		return this;
	}

	/** A copy holding only the given fields (those absent are left out). */
	public Row only(String... keys) {
		Row r = new Row();
		for (String k : keys) {
			if (containsKey(k)) {
				r.put(k, get(k));
			}
		}
		return r;
	}
}
