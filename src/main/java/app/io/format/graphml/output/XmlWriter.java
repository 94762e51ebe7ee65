/*
 * Builds XML elements under a DOM node through a cursor: writeStartElement appends a child to the
 * cursor node and moves into it, writeAttribute sets attributes on it, and writeEndElement moves
 * back to its parent, so starts and ends must pair.
 */
package app.io.format.graphml.output;

import javax.xml.XMLConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes XML elements into a DOM node. Elements of a namespace other than the one of the document
 * element get a prefix declared on the document element.
 */
public class XmlWriter {
	private final Document doc;

	private Node current;

	public XmlWriter(Node parent) {
		doc = parent.getOwnerDocument();
		current = parent;
	}

	public XmlWriter writeStartElement(String localName, String namespaceURI) {
		Element root = doc.getDocumentElement();
		String ns = namespaceURI == null || namespaceURI.isEmpty() ? null : namespaceURI;
		String name = localName;
		if (ns != null && !ns.equals(root.getNamespaceURI())) {
			String prefix = root.lookupPrefix(ns);
			// Reuses a prefix already bound to the namespace; otherwise tries ns1, ns2 and so on,
			// and declares the first unbound one on the document element, e.g. ns2 when ns1 is
			// taken.
			for (int i = 1; prefix == null; i++) {
				if (root.lookupNamespaceURI("ns" + i) == null) {
					prefix = "ns" + i;
					root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, ns);
				}
			}
			name = prefix + ":" + localName;
		}
		current = current.appendChild(doc.createElementNS(ns, name));
		return this;
	}

	public XmlWriter writeAttribute(String name, String value) {
		((Element) current).setAttribute(name, value);
		return this;
	}

	public XmlWriter writeDoubleAttribute(String name, double value) { return writeAttribute(name, Double.toString(value)); }

	public XmlWriter writeEndElement() {
		current = current.getParentNode();
		return this;
	}
}
