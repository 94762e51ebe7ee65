package app.io.format.gml;

import java.io.PrintWriter;

/**
 * Writes the XML form of GML: lists as &lt;section name="key"&gt;, values as
 * &lt;attribute key="key" type="int|double|String"&gt;value&lt;/attribute&gt;.
 */
public class XgmlWriter extends GmlWriter {
	/** Starts the document with the XML declaration; the text is plain ASCII. */
	public XgmlWriter(PrintWriter out) {
		super(out);
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	}

	public void beginBlock(String key) {
		indent();
		out.println("<section name=\"" + escape(key) + "\">");
		depth++;
	}

	public void endBlock() {
		depth--;
		indent();
		out.println("</section>");
	}

	protected void value(String key, String type, String text) {
		indent();
		out.println("<attribute key=\"" + escape(key) + "\" type=\"" + type + "\">" + escape(text) + "</attribute>");
	}
}
