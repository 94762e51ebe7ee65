/*
 * Parses XGML with a SAX parser and turns it into calls on the GraphBuilder. A section element
 * opens a list that its end tag closes, and an attribute element becomes one value whose text is
 * typed by its type attribute. The inner Handler shares the builder with the reader and collects
 * attribute text between the start and end tags. After the parse, finish lets the builder report
 * unclosed lists or a missing graph.
 */
package app.io.format.gml;

import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML form of GML with a SAX parser: each &lt;section name="key"&gt; is a list, each
 * &lt;attribute key="key" type="int|double|String"&gt; a value; both go to a {@link GraphBuilder}.
 * XML and content errors raise an IOException.
 */
public class XgmlReader {
	private final GraphBuilder builder;

	public XgmlReader(GraphBuilder builder) {
		this.builder = builder;
	}

	public void parse(InputSource source) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Secure processing is on and both kinds of external entities are off, so the parser
			// does not fetch entities from outside the input.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(source, new Handler());
		} catch (SAXException ex) {
			// Handler and builder errors travel as SAXExceptions that wrap an IOException; those
			// are unwrapped, so their own message, which already names the line, is kept.
			if (ex.getException() instanceof IOException) throw (IOException) ex.getException();
			String line = ex instanceof SAXParseException ? " line " + ((SAXParseException) ex).getLineNumber() : "";
			throw new IOException("XGML" + line + ": " + ex.getMessage(), ex);
		} catch (ParserConfigurationException ex) {
			throw new IOException("XGML: " + ex.getMessage(), ex);
		}
		builder.finish();
	}

	private final class Handler extends DefaultHandler {
		private Locator locator;

		/** The text of the open attribute element, or null outside one. */
		private StringBuilder text;

		private String key, type;

		public void setDocumentLocator(Locator locator) { this.locator = locator; }

		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if (qName.equals("section")) {
				String name = attributes.getValue("name");
				if (name == null) throw error("section without name");
				builder.beginList(name);
			} else if (qName.equals("attribute")) {
				key = attributes.getValue("key");
				type = attributes.getValue("type");
				if (key == null) throw error("attribute without key");
				// A fresh buffer for each attribute, because SAX may deliver its text in several
				// characters calls.
				text = new StringBuilder();
			}
		}

		public void characters(char[] ch, int start, int length) {
			if (text != null) text.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			try {
				if (qName.equals("section")) builder.endList();
				else if (qName.equals("attribute") && text != null) {
					String s = text.toString();
					// Clearing text stops text outside an attribute from being gathered. A type of
					// "int" or "double" parses the trimmed text, so type double with " 12.5 "
					// gives 12.5; any other or missing type keeps the untrimmed string.
					text = null;
					builder.addValue(key, "int".equals(type) ? (Object) Integer.valueOf(s.trim())
							: "double".equals(type) ? (Object) Double.valueOf(s.trim()) : s);
				}
			} catch (NumberFormatException ex) {
				throw error("value of " + key + " is not a " + type);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}

		private SAXException error(String message) {
			return new SAXException(new IOException("XGML line " + (locator == null ? 0 : locator.getLineNumber()) + ": " + message));
		}
	}
}
