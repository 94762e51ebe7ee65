package app.io.format.gml;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes GML text: keys with int, double or string values and nested lists ("key [ ... ]").
 * Strings are written in ASCII; quotes, ampersands, angle brackets and other characters are
 * escaped as character entities.
 */
public class GmlWriter {
	protected final PrintWriter out;

	/** The number of open lists. */
	protected int depth;

	public GmlWriter(PrintWriter out) {
		this.out = out;
	}

	/** Opens a list under the key. */
	public void beginBlock(String key) {
		indent();
		out.print(key);
		out.println(" [");
		depth++;
	}

	/** Closes the innermost open list. */
	public void endBlock() {
		depth--;
		indent();
		out.println(']');
	}

	public void write(String key, int value) { value(key, "int", Integer.toString(value)); }

	public void write(String key, double value) { value(key, "double", Double.toString(value)); }

	public void write(String key, String value) { value(key, "String", value); }

	/** Writes one value; type is "int", "double" or "String". */
	protected void value(String key, String type, String text) {
		indent();
		out.print(key);
		out.print(' ');
		out.println("String".equals(type) ? '"' + escape(text) + '"' : text);
	}

	/** Flushes the text; fails if the underlying stream failed. */
	public void checkError() throws IOException {
		if (out.checkError()) throw new IOException("GML: writing failed");
	}

	protected void indent() {
		for (int i = 0; i < depth; i++) out.print('\t');
	}

	/**
	 * The text with &amp; " &lt; &gt; and all non-ASCII characters as entities. Carriage returns
	 * become &amp;#13;, other control characters but tab and newline are dropped.
	 */
	protected static String escape(String text) {
		StringBuilder b = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ) {
			int c = text.codePointAt(i);
			i += Character.charCount(c);
			if (c == '&') b.append("&amp;");
			else if (c == '"') b.append("&quot;");
			else if (c == '<') b.append("&lt;");
			else if (c == '>') b.append("&gt;");
			else if (c > 126 || c == '\r') b.append("&#").append(c).append(';');
			else if (c >= 32 || c == '\t' || c == '\n') b.append((char) c);
		}
		return b.toString();
	}
}
