package app.io.format.gml;

import java.io.IOException;
import java.io.Reader;

/**
 * Parses GML text ("key value" pairs, values int, real, "string" or [ list ], '#' comments to
 * the end of the line) and hands the structure to a {@link GraphBuilder}. Syntax errors raise an
 * IOException naming the line.
 */
public class GmlReader {
	private final GraphBuilder builder;

	private Reader in;

	private int line;

	/** A character read ahead, or -2 for none. */
	private int pushed = -2;

	public GmlReader(GraphBuilder builder) {
		this.builder = builder;
	}

	public void read(Reader in) throws IOException {
		this.in = in;
		line = 1;
		int depth = 0;
		for (int c = skipSpace(); c >= 0; c = skipSpace()) {
			if (c == ']') {
				if (depth == 0) throw error("']' without '['");
				depth--;
				builder.endList();
				continue;
			}
			String key = readKey(c);
			c = skipSpace();
			if (c == '[') {
				depth++;
				builder.beginList(key);
			} else if (c == '"') {
				builder.addValue(key, readString());
			} else {
				builder.addValue(key, readNumber(c, key));
			}
		}
		if (depth > 0) throw error("missing ']'");
		builder.finish();
	}

	private int next() throws IOException {
		int c = pushed != -2 ? pushed : in.read();
		pushed = -2;
		if (c == '\n') line++;
		return c;
	}

	private void pushBack(int c) {
		if (c == '\n') line--;
		pushed = c;
	}

	/** The next character that is neither white space nor in a comment; -1 at the end. */
	private int skipSpace() throws IOException {
		while (true) {
			int c = next();
			if (c == '#') while (c >= 0 && c != '\n') c = next();
			if (c < 0 || !Character.isWhitespace(c)) return c;
		}
	}

	private String readKey(int c) throws IOException {
		if (!isLetter(c)) throw error("key expected");
		StringBuilder b = new StringBuilder();
		while (isLetter(c) || c >= '0' && c <= '9') {
			b.append((char) c);
			c = next();
		}
		pushBack(c);
		return b.toString();
	}

	private static boolean isLetter(int c) { return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_'; }

	private String readString() throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c = next(); c != '"'; c = next()) {
			if (c < 0) throw error("unterminated string");
			b.append((char) c);
		}
		return unescape(b.toString());
	}

	/** An Integer, or a Double for reals and integers too large for an int. */
	private Object readNumber(int c, String key) throws IOException {
		StringBuilder b = new StringBuilder();
		while (c >= '0' && c <= '9' || c == '.' || c == '-' || c == '+' || c == 'e' || c == 'E') {
			b.append((char) c);
			c = next();
		}
		pushBack(c);
		String s = b.toString();
		try {
			if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
				long v = Long.parseLong(s);
				if (v == (int) v) return (int) v;
			}
			return Double.valueOf(s);
		} catch (NumberFormatException ex) {
			throw error("value of " + key + " expected");
		}
	}

	/** Replaces &amp;amp; &amp;quot; &amp;lt; &amp;gt; &amp;apos; and numeric entities; others stay. */
	static String unescape(String s) {
		if (s.indexOf('&') < 0) return s;
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			String name = end > i + 1 ? s.substring(i + 1, end) : "";
			String text = name.equals("amp") ? "&" : name.equals("quot") ? "\"" : name.equals("lt") ? "<"
					: name.equals("gt") ? ">" : name.equals("apos") ? "'" : null;
			if (text == null && name.startsWith("#")) {
				try {
					int cp = name.startsWith("#x") || name.startsWith("#X") ? Integer.parseInt(name.substring(2), 16)
							: Integer.parseInt(name.substring(1));
					if (Character.isValidCodePoint(cp)) text = new String(Character.toChars(cp));
				} catch (NumberFormatException ex) {
					// not an entity: kept as written
				}
			}
			if (text == null) b.append(c); else {
				b.append(text);
				i = end;
			}
		}
		return b.toString();
	}

	private IOException error(String message) {
		return new IOException("GML line " + line + ": " + message);
	}
}
