/*
 * Converts between the editor graph and GraphML documents, which are built and read as DOM trees.
 * Writing fills a DOM document with the key declarations, then the graph, its nodes and its edges,
 * each followed by the output handlers' extension data, and serializes it with a Transformer.
 * Reading parses into a DOM and then reads the first graph: node data set bounds, fill and labels,
 * and edge data set colour, labels and bends. Each data element's child elements go through a
 * ReadContext to the input handlers, and handled results go to the listeners, in registration
 * order.
 */
package app.io.format.graphml.core;

import app.editor.Cell;
import app.editor.EdgeLabelLayoutHolder;
import app.editor.Graph;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.io.format.GmlFormat;
import app.io.format.graphml.input.InputHandler;
import app.io.format.graphml.input.ReadContext;
import app.io.format.graphml.input.ReadEvent;
import app.io.format.graphml.output.OutputHandler;
import app.io.format.graphml.output.WriteContext;
import app.io.format.graphml.output.XmlWriter;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes GraphML with GraphML attributes: nodes carry x, y (top left), width, height,
 * fill ("#RRGGBB[AA]") and one label data per label; edges carry color, labels and bends
 * ("x1 y1 x2 y2 ..."). Registered output handlers write extra XML for the graph, each node and
 * each edge into a data element of the key "ext"; on reading, every element inside a data
 * element goes to the input handlers, and the values they read go to the listeners. Errors
 * raise an IOException; a failed read adds no nodes.
 */
public class GraphmlIo {
	private static final String NAMESPACE = "http://graphml.graphdrawing.org/xmlns";

	/** The attribute keys: id, domain, attr.name, attr.type. */
	private static final String[][] KEYS = { { "x", "node", "x", "double" }, { "y", "node", "y", "double" },
			{ "w", "node", "width", "double" }, { "h", "node", "height", "double" }, { "fill", "node", "fill", "string" },
			{ "nlabel", "node", "label", "string" }, { "color", "edge", "color", "string" },
			{ "elabel", "edge", "label", "string" }, { "bends", "edge", "bends", "string" } };

	/**
	 * Key id of the extension data; its key element is declared for "all", and only when output
	 * handlers are registered.
	 */
	private static final String EXTENSION = "ext";

	private final List<GraphmlListener> listeners = new ArrayList<>();

	private final List<OutputHandler> outputHandlers = new ArrayList<>();

	private final List<InputHandler> inputHandlers = new ArrayList<>();

	public GraphmlIo() {
	}

	public void addListener(GraphmlListener listener) { listeners.add(listener); }

	/** Registers an output handler, an input handler, or both in one. */
	public void addHandler(GraphmlHandler handler) {
		// Both checks run, so one object that implements both interfaces joins both lists.
		if (handler instanceof OutputHandler) outputHandlers.add((OutputHandler) handler);
		if (handler instanceof InputHandler) inputHandlers.add((InputHandler) handler);
	}

	// writing

	public void writeTo(Graph graph, OutputStream out) throws IOException { write(graph, new StreamResult(out)); }

	public void writeTo(Graph graph, Writer out) throws IOException { write(graph, new StreamResult(out)); }

	private void write(Graph graph, StreamResult result) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			// Sets two spaces per level through the transformer's vendor property; INDENT "yes"
			// alone only asks for indenting.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(createDocument(graph)), result);
		} catch (TransformerException ex) {
			// An IOException from the stream comes out as itself rather than wrapped.
			if (ex.getException() instanceof IOException) throw (IOException) ex.getException();
			throw new IOException("GraphML: " + ex.getMessage(), ex);
		}
	}

	private Document createDocument(Graph graph) throws IOException {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
			throw new IOException("GraphML: " + ex.getMessage(), ex);
		}
		doc.setXmlStandalone(true);
		Element root = (Element) doc.appendChild(doc.createElementNS(NAMESPACE, "graphml"));
		for (String[] k : KEYS) {
			Element key = element(root, "key");
			key.setAttribute("id", k[0]);
			key.setAttribute("for", k[1]);
			key.setAttribute("attr.name", k[2]);
			key.setAttribute("attr.type", k[3]);
		}
		if (!outputHandlers.isEmpty()) {
			Element key = element(root, "key");
			key.setAttribute("id", EXTENSION);
			key.setAttribute("for", "all");
		}
		Element g = element(root, "graph");
		g.setAttribute("id", "G");
		g.setAttribute("edgedefault", "directed");
		// Graph-level extension data comes right after the graph element opens, before any node.
		writeExtension(graph, g);
		Map<Node2, String> ids = new HashMap<>();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			Cell cell = graph.getCell(c.node());
			Element n = element(g, "node");
			// Node ids are n0, n1 and so on in cursor order; edges look up their ends in this map,
			// so all nodes are written before any edge.
			ids.put(c.node(), "n" + ids.size());
			n.setAttribute("id", ids.get(c.node()));
			// x and y are the cell's getX and getY, which readNode hands back to setBounds as the
			// top left, not the centre.
			data(n, "x", Double.toString(cell.getX()));
			data(n, "y", Double.toString(cell.getY()));
			data(n, "w", Double.toString(cell.getWidth()));
			data(n, "h", Double.toString(cell.getHeight()));
			// A null fill, like a null edge colour, writes no data element, and reading then keeps
			// the cell's current colour.
			if (cell.getFillColor() != null) data(n, "fill", GmlFormat.formatColor(cell.getFillColor()));
			for (int i = 0; i < cell.labelCount(); i++) data(n, "nlabel", cell.getLabel(i).getText());
			writeExtension(c.node(), n);
		}
		int id = 0;
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			EdgeLabelLayoutHolder r = graph.getRealizer(c.edge());
			Element e = element(g, "edge");
			e.setAttribute("id", "e" + id++);
			e.setAttribute("source", ids.get(c.edge().source()));
			e.setAttribute("target", ids.get(c.edge().target()));
			if (r.getColor() != null) data(e, "color", GmlFormat.formatColor(r.getColor()));
			for (int i = 0; i < r.labelCount(); i++) data(e, "elabel", r.getLabel(i).getText());
			StringBuilder bends = new StringBuilder();
			for (int i = 0; i < r.bendCount(); i++) {
				// Pairs go out as x then y, all joined by single spaces: two bends at (10,20) and
				// (30,40) give the four numbers 10 20 30 40 in that order, and no bends write no
				// bends data.
				bends.append(i == 0 ? "" : " ").append(r.getBend(i).getX()).append(' ').append(r.getBend(i).getY());
			}
			if (bends.length() > 0) data(e, "bends", bends.toString());
			writeExtension(c.edge(), e);
		}
		return doc;
	}

	/** Lets the output handlers write the item into an "ext" data element, dropped if they wrote nothing. */
	private void writeExtension(Object item, Element parent) throws IOException {
		if (outputHandlers.isEmpty()) return;
		// The data element is added first so the handlers write straight into it through the
		// XmlWriter. It is removed when no handler wrote anything, so items nobody handles carry
		// no empty ext data.
		Element data = element(parent, "data");
		data.setAttribute("key", EXTENSION);
		new WriteContext(outputHandlers, new XmlWriter(data)).write(item);
		if (!data.hasChildNodes()) parent.removeChild(data);
	}

	private static Element element(Element parent, String name) {
		return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(NAMESPACE, name));
	}

	private static void data(Element parent, String key, String text) {
		Element data = element(parent, "data");
		data.setAttribute("key", key);
		data.setTextContent(text);
	}

	// reading

	public void readFrom(Graph graph, InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness makes getLocalName available to name(); external entities and
			// external DTDs are not loaded.
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A DefaultHandler ignores errors and warnings and throws on fatal errors, so only
			// fatal parse errors end the read and nothing is printed for the others.
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(in);
		} catch (SAXException ex) {
			if (ex.getException() instanceof IOException) throw (IOException) ex.getException();
			String line = ex instanceof SAXParseException ? " line " + ((SAXParseException) ex).getLineNumber() : "";
			throw new IOException("GraphML" + line + ": " + ex.getMessage(), ex);
		} catch (ParserConfigurationException ex) {
			throw new IOException("GraphML: " + ex.getMessage(), ex);
		}
		readFrom(graph, doc);
	}

	/** Adds the nodes and edges of the document's first graph; elements are matched by local name. */
	public void readFrom(Graph graph, Document doc) throws IOException {
		Element root = doc.getDocumentElement();
		// The root must be graphml by local name, with or without a prefix or namespace.
		if (root == null || !"graphml".equals(name(root))) throw new IOException("GraphML: no graphml element");
		Map<String, Element> keys = new HashMap<>();
		// Key elements are mapped by id, so each data element's key attribute leads to its
		// attr.name and domain; a repeated id keeps the last one.
		for (Element k : children(root, "key")) keys.put(k.getAttribute("id"), k);
		List<Element> graphs = children(root, "graph");
		if (graphs.isEmpty()) throw new IOException("GraphML: no graph element");
		// Only the first graph is read; any further graph elements are ignored.
		Element g = graphs.get(0);
		ReadContext context = new ReadContext(inputHandlers);
		Map<String, Node2> ids = new HashMap<>();
		// Nodes made by this read, so a failure removes just these and leaves nodes already in the
		// graph.
		List<Node2> created = new ArrayList<>();
		try {
			// The graph's own extensions are read before its nodes, with the Graph as the item the
			// listeners receive.
			readExtensions(context, graph, g);
			for (Element n : children(g, "node")) {
				String id = n.getAttribute("id");
				// A missing id attribute reads as the empty string, so it is refused just like a
				// repeated id.
				if (id.isEmpty() || ids.containsKey(id)) throw new IOException("GraphML: node id missing or used twice: " + id);
				Node2 v = graph.createNode();
				created.add(v);
				ids.put(id, v);
				readNode(keys, n, graph.getCell(v));
				readExtensions(context, v, n);
			}
			for (Element e : children(g, "edge")) {
				// Edge ends refer only to node ids of this graph, collected in the node loop
				// above, so edges are read after all nodes.
				Node2 s = ids.get(e.getAttribute("source")), t = ids.get(e.getAttribute("target"));
				if (s == null || t == null) throw new IOException("GraphML: edge " + e.getAttribute("id") + " has an unknown end");
				Edge2 edge = graph.createEdge(s, t);
				readEdge(keys, e, graph.getRealizer(edge));
				readExtensions(context, edge, e);
			}
		} catch (IOException | RuntimeException ex) {
			// Removes the created nodes still in the graph and rethrows the failure unchanged;
			// RuntimeExceptions from the graph or handlers are caught as well.
			for (Node2 v : created) if (graph.contains(v)) graph.removeNode(v);
			throw ex;
		}
	}

	private static void readNode(Map<String, Element> keys, Element n, Cell cell) throws IOException {
		// Starts from the cell's present bounds, so missing data keeps that value. setBounds runs
		// once after all data, so x, y, width and height may appear in any order.
		double x = cell.getX(), y = cell.getY(), w = cell.getWidth(), h = cell.getHeight();
		for (Element d : children(n, "data")) {
			String text = d.getTextContent();
			switch (attributeName(keys, d, "node")) {
				case "x": x = number(d, text); break;
				case "y": y = number(d, text); break;
				case "width": w = number(d, text); break;
				case "height": h = number(d, text); break;
				case "fill": cell.setFillColor(color(d, text)); break;
				// Each label data adds one more label in document order; the new label is the last
				// one.
				case "label": cell.addLabel(cell.createLabel()); cell.getLabel(cell.labelCount() - 1).setText(text); break;
				default:
			}
		}
		cell.setBounds(x, y, w, h);
	}

	private static void readEdge(Map<String, Element> keys, Element e, EdgeLabelLayoutHolder r) throws IOException {
		for (Element d : children(e, "data")) {
			String text = d.getTextContent();
			switch (attributeName(keys, d, "edge")) {
				case "color": r.setColor(color(d, text)); break;
				case "label": r.addLabel(r.createLabel()); r.getLabel(r.labelCount() - 1).setText(text); break;
				case "bends":
					// The trimmed text is split on runs of spaces or commas: "10,20 30,40" gives
					// four numbers and two bends, and empty text gives none.
					String[] xy = text.trim().isEmpty() ? new String[0] : text.trim().split("[\\s,]+");
					// An odd count cannot be split into x,y pairs, so it fails the whole read.
					if (xy.length % 2 != 0) throw new IOException("GraphML: odd number of bend coordinates: " + text);
					for (int i = 0; i < xy.length; i += 2) r.createPoint(number(d, xy[i]), number(d, xy[i + 1]));
					break;
				default:
			}
		}
	}

	/** Hands each element inside the item's data elements to the input handlers, and their values to the listeners. */
	private void readExtensions(ReadContext context, Object item, Element parent) throws IOException {
		for (Element d : children(parent, "data")) {
			for (Node c = d.getFirstChild(); c != null; c = c.getNextSibling()) {
				// Only element children count; the text of plain data elements has no element
				// children, so it reaches no handler.
				if (c.getNodeType() != Node.ELEMENT_NODE) continue;
				// Each element is offered to the input handlers in order; a ReadException from one
				// of them fails the read.
				ReadEvent event = context.read(c);
				// Unhandled elements reach no listener; for each handled element, every listener
				// is told once, in registration order.
				if (event.isHandled()) for (GraphmlListener l : listeners) l.valueRead(item, event.getResult());
			}
		}
	}

	/** The attr.name of the data's key if the key is for the domain (or all) and the data holds only text; else "". */
	private static String attributeName(Map<String, Element> keys, Element data, String domain) {
		Element key = keys.get(data.getAttribute("key"));
		// A data element with child elements is extension content, never a plain attribute value,
		// even under the "all" ext key.
		if (key == null || !children(data, null).isEmpty()) return "";
		String f = key.getAttribute("for");
		return f.equals(domain) || f.equals("all") ? key.getAttribute("attr.name") : "";
	}

	private static double number(Element data, String text) throws IOException {
		try {
			// Anything Double.parseDouble refuses becomes an IOException that names the data key.
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException ex) {
			throw new IOException("GraphML: data " + data.getAttribute("key") + " is not a number: " + text);
		}
	}

	private static Color color(Element data, String text) throws IOException {
		try {
			// Any RuntimeException from parseColor becomes an IOException that names the data key.
			return GmlFormat.parseColor(text.trim());
		} catch (RuntimeException ex) {
			throw new IOException("GraphML: data " + data.getAttribute("key") + " is not a colour: " + text);
		}
	}

	/** The child elements with the local name (all for null). */
	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(name(c)))) list.add((Element) c);
		}
		return list;
	}

	/** The local name, also in documents parsed without namespaces. */
	private static String name(Node n) {
		String local = n.getLocalName();
		// Without namespace awareness getLocalName is null, so the part after the first colon is
		// used: "g:node" gives "node". A name without a colon stays whole, because indexOf gives
		// -1.
		return local != null ? local : n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
	}
}
