// Part of the backend stand-in (see Server.java): writes maps, lists, text and numbers as JSON.
package stubserver;

import java.util.Collection;
import java.util.Map;

final class Json {

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object e : (Collection<?>) o) {
				b.append(sep);
				write(e, b);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}
}
