/*
 * Round-trip tests for the graph file formats. A sample graph with fractional and negative
 * geometry, colours with alpha, escaped label text, bends and a self-loop is written to bytes,
 * files or URLs with the GML, XGML, GraphML and zipped GraphML formats. It is then read into a
 * fresh Graph and compared field by field. Further tests cover writing only the selected part,
 * custom GraphML handlers and listeners, the static GML factories, and output streams that fail
 * while writing. They also cover malformed input, which must raise an IOException without changing
 * the target's URL or adding nodes.
 */
package app.io.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.editor.Cell;
import app.editor.DefaultPortPolicy;
import app.editor.EdgeLabelLayoutHolder;
import app.editor.Graph;
import app.editor.GraphUtils;
import app.editor.NodeScaledPortLocationModel;
import app.editor.NodeScaledPortLocationSerializer;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.io.format.gml.DefaultBuilderFactory;
import app.io.format.gml.DefaultSerializerFactory;
import app.io.format.gml.GraphBuilder;
import app.io.format.graphml.input.ReadException;
import app.io.format.graphml.output.OutputHandler;
import app.io.format.graphml.output.WriteEvent;
import app.io.format.graphml.output.WriteException;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class GraphFormatTest {
	/** Four nodes and four edges with positions, sizes, colours, labels and bends. */
	private static Graph sample() {
		Graph g = new Graph();
		Node2[] v = new Node2[4];
		// The second fill carries alpha 128, so each format must keep transparency as well as RGB.
		Color[] fills = { Color.red, new Color(10, 20, 30, 128), new Color(0x12, 0xAB, 0xEF), Color.white };
		for (int i = 0; i < v.length; i++) {
			v[i] = g.createNode();
			Cell c = g.getCell(v[i]);
			// The values include fractions and negatives: for i = 1 the y value is 12.5, and for i
			// = 3 it is -2.5.
			c.setBounds(10 + 100 * i, 20 - 7.5 * i, 30 + i, 40 + 2 * i);
			c.setFillColor(fills[i]);
			// Node 3 gets no label text; the filtered-write test later recognises it as the node
			// with no labels after reading.
			if (i != 3) c.getMainLabel().setText("node " + i);
		}
		g.getCell(v[2]).addLabel(g.getCell(v[2]).createLabel());
		// The second label of node 2 mixes markup characters (<, &, quotes) with the non-ASCII ü
		// and €, so the writers' escaping is exercised; the GML test checks the escaped form.
		g.getCell(v[2]).getLabel(1).setText("x < y & \"z\" \u00fc\u20ac");
		Edge2 e0 = g.createEdge(v[0], v[1]), e1 = g.createEdge(v[1], v[2]), e2 = g.createEdge(v[2], v[0]);
		// A self-loop on node 3.
		g.createEdge(v[3], v[3]);
		EdgeLabelLayoutHolder r0 = g.getRealizer(e0);
		r0.createPoint(50, 200);
		// A fractional negative x paired with a large y of 300000 checks that numbers keep their
		// precision.
		r0.createPoint(-12.25, 3e5);
		r0.setColor(Color.blue);
		r0.addLabel(r0.createLabel());
		r0.getLabel(0).setText("first edge");
		// An edge colour with alpha 4.
		g.getRealizer(e1).setColor(new Color(1, 2, 3, 4));
		g.getRealizer(e2).createPoint(7, 8);
		return g;
	}

	/**
	 * Walks both graphs' cursors in step, so it relies on readers creating nodes and edges in the
	 * written order. Edge ends are matched by node index, because the two graphs share no node
	 * objects; coordinates are compared with a tolerance of 1e-9.
	 */
	private static void assertSameGraph(Graph expected, Graph actual) {
		assertEquals(expected.nodeCount(), actual.nodeCount());
		assertEquals(expected.edgeCount(), actual.edgeCount());
		for (NodeCursor a = expected.nodes(), b = actual.nodes(); a.ok(); a.next(), b.next()) {
			Cell x = expected.getCell(a.node()), y = actual.getCell(b.node());
			assertEquals(x.getX(), y.getX(), 1e-9);
			assertEquals(x.getY(), y.getY(), 1e-9);
			assertEquals(x.getWidth(), y.getWidth(), 1e-9);
			assertEquals(x.getHeight(), y.getHeight(), 1e-9);
			assertEquals(x.getFillColor(), y.getFillColor());
			assertEquals(x.getFillColor().getAlpha(), y.getFillColor().getAlpha());
			assertEquals(x.labelCount(), y.labelCount());
			for (int i = 0; i < x.labelCount(); i++) assertEquals(x.getLabel(i).getText(), y.getLabel(i).getText());
		}
		for (EdgeCursor a = expected.edges(), b = actual.edges(); a.ok(); a.next(), b.next()) {
			assertEquals(a.edge().source().index(), b.edge().source().index());
			assertEquals(a.edge().target().index(), b.edge().target().index());
			EdgeLabelLayoutHolder x = expected.getRealizer(a.edge()), y = actual.getRealizer(b.edge());
			assertEquals(x.getColor(), y.getColor());
			assertEquals(x.getColor().getAlpha(), y.getColor().getAlpha());
			assertEquals(x.bendCount(), y.bendCount());
			for (int i = 0; i < x.bendCount(); i++) {
				assertEquals(x.getBend(i).getX(), y.getBend(i).getX(), 1e-9);
				assertEquals(x.getBend(i).getY(), y.getBend(i).getY(), 1e-9);
			}
			assertEquals(x.labelCount(), y.labelCount());
			for (int i = 0; i < x.labelCount(); i++) assertEquals(x.getLabel(i).getText(), y.getLabel(i).getText());
		}
	}

	private static byte[] write(GraphFormat format, Graph g) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		format.writeTo(g, out);
		return out.toByteArray();
	}

	/**
	 * Reads into a new, empty Graph, so every node found came from the data.
	 */
	private static Graph read(GraphFormat format, byte[] data) throws IOException {
		Graph g = new Graph();
		format.readFrom(g, new ByteArrayInputStream(data));
		return g;
	}

	@Test
	public void writeFilteredKeepsTheSelectedPart() throws IOException {
		Graph g = sample();
		// v1 is the target of v0's first out-edge, which is node 1. Selecting v0, v1 and node 3's
		// loop should export nodes 0, 1 and 3. The only edges whose two ends are both exported are
		// 0→1 and the loop, which gives 2 edges.
		Node2 v0 = g.firstNode(), v1 = v0.firstOutEdge().target();
		Node2 v3 = g.lastNode();
		g.setSelected(v0, true);
		g.setSelected(v1, true);
		g.setSelected(v3.firstOutEdge(), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GmlFormat().writeFiltered(g, GraphUtils.createView(g), out);
		// Writing the filtered part must leave the source graph whole, with 4 nodes and 4 edges.
		assertEquals(4, g.nodeCount());
		assertEquals(4, g.edgeCount());

		Graph h = read(new GmlFormat(), out.toByteArray());
		assertEquals(3, h.nodeCount());
		assertEquals(2, h.edgeCount());
		List<String> labels = new ArrayList<>();
		for (NodeCursor c = h.nodes(); c.ok(); c.next()) {
			Cell cell = h.getCell(c.node());
			labels.add(cell.labelCount() == 0 ? "-" : cell.getLabel(0).getText());
		}
		assertTrue(labels.contains("node 0") && labels.contains("node 1") && labels.contains("-"));
		assertFalse(labels.contains("node 2"));

		// This stream fails on its first byte. The IOException must reach the caller, and the
		// source graph must still be whole afterwards.
		OutputStream broken = new OutputStream() {
			public void write(int b) throws IOException { throw new IOException("disk full"); }
		};
		try {
			new GmlFormat().writeFiltered(g, GraphUtils.createView(g), broken);
			fail();
		} catch (IOException expected) {
			assertEquals(4, g.nodeCount());
			assertEquals(4, g.edgeCount());
		}
	}

	@Test
	public void streamsFilesAndUrlsSetTheUrl() throws IOException {
		Graph g = sample();
		File file = File.createTempFile("graph", ".graphml");
		file.deleteOnExit();
		GraphmlFormat format = new GraphmlFormat();
		format.writeToFile(g, file.getPath());

		Graph fromFile = new Graph();
		format.readFromFile(fromFile, file.getPath());
		assertSameGraph(g, fromFile);
		// Reading from a file path sets the graph's URL to that file's URL. Reading from a URL
		// stores that exact URL object, as assertSame shows.
		assertEquals(file.toURI().toURL().toString(), fromFile.getUrl().toString());

		URL url = file.toURI().toURL();
		Graph fromUrl = new Graph();
		format.readFromUrl(fromUrl, url);
		assertSameGraph(g, fromUrl);
		assertSame(url, fromUrl.getUrl());

		assertSameGraph(g, read(format, write(format, g)));

		// In each of the three formats, a failed read of a missing file must leave the URL from
		// the previous read in place.
		for (GraphFormat f : new GraphFormat[] { new GmlFormat(), new XgmlFormat(), format }) {
			try {
				f.readFromFile(fromUrl, file.getPath() + ".missing");
				fail();
			} catch (IOException expected) {
				assertSame(url, fromUrl.getUrl());
			}
		}
	}

	@Test
	public void gmlReadsBackTheSameGraph() throws IOException {
		Graph g = sample();
		Cell c0 = g.getCell(g.firstNode());
		c0.setLineColor(Color.green);
		EdgeLabelLayoutHolder r = g.getRealizer(g.firstEdge());
		// The line colour and the source point are not covered by assertSameGraph, so they are
		// checked separately after reading.
		r.setSourcePoint(new app.geom.Point(3, -4));

		byte[] gml = write(new GmlFormat(), g);
		String text = new String(gml, StandardCharsets.US_ASCII);
		// GML writes colours as quoted "#RRGGBB" strings, so red becomes "#FF0000".
		assertTrue(text.contains("fill \"#FF0000\""));
		// Label text is escaped with entities. <, & and quotes get named entities, and ü and €
		// become decimal references 252 and 8364.
		assertTrue(text.contains("label \"x &lt; y &amp; &quot;z&quot; &#252;&#8364;\""));
		Graph h = read(new GmlFormat(), gml);
		assertSameGraph(g, h);
		assertEquals(Color.green, h.getCell(h.firstNode()).getLineColor());
		assertEquals(3, h.getRealizer(h.firstEdge()).getSourcePoint().x, 1e-9);
		assertEquals(-4, h.getRealizer(h.firstEdge()).getSourcePoint().y, 1e-9);

		// Six hex digits are written for an opaque colour, and eight with alpha last otherwise, so
		// (10, 20, 30, 128) gives 0A 14 1E 80. parseColor reverses this, and for "#FF0000" it
		// returns the Color.red constant itself.
		assertEquals("#FF000A", GmlFormat.formatColor(new Color(255, 0, 10)));
		assertEquals("#0A141E80", GmlFormat.formatColor(new Color(10, 20, 30, 128)));
		assertEquals(new Color(10, 20, 30, 128), GmlFormat.parseColor("#0A141E80"));
		assertEquals(128, GmlFormat.parseColor("#0A141E80").getAlpha());
		assertSame(Color.red, GmlFormat.parseColor("#FF0000"));

		// The counting factory shows that one read consults the static builder factory exactly
		// once. The factory is set on the class, so finally resets it with null, which brings back
		// DefaultBuilderFactory.
		final int[] built = new int[1];
		GmlFormat.setBuilderFactory(graph -> {
			built[0]++;
			return new GraphBuilder(graph);
		});
		try {
			read(new GmlFormat(), gml);
			assertEquals(1, built[0]);
		} finally {
			GmlFormat.setBuilderFactory(null);
		}
		assertTrue(GmlFormat.getBuilderFactory() instanceof DefaultBuilderFactory);
		// A null serializer factory likewise falls back to DefaultSerializerFactory.
		GmlFormat.setSerializerFactory(null);
		assertTrue(GmlFormat.getSerializerFactory() instanceof DefaultSerializerFactory);
	}

	@Test
	public void xgmlReadsBackTheSameGraph() throws IOException {
		Graph g = sample();
		XgmlFormat format = new XgmlFormat();
		assertEquals("xgml", format.getFileExtension());
		byte[] xgml = write(format, g);
		String text = new String(xgml, StandardCharsets.US_ASCII);
		assertTrue(text.startsWith("<?xml"));
		// XGML nests attribute elements inside section elements and names each value's type; the
		// fill is a String attribute.
		assertTrue(text.contains("<section name=\"xgml\">"));
		assertTrue(text.contains("<attribute key=\"fill\" type=\"String\">#FF0000</attribute>"));
		assertSameGraph(g, read(format, xgml));

		// The stream accepts xgml.length - 1 bytes and throws on the last one, so a failure at the
		// very end of the output must still be reported.
		final int[] room = { xgml.length - 1 };
		try {
			format.writeTo(g, new OutputStream() {
				public void write(int b) throws IOException { if (room[0]-- == 0) throw new IOException("disk full"); }
			});
			fail("a full disk passed as saved");
		} catch (IOException expected) {
		}
	}

	/** Writes each node's index as an element of a foreign namespace. */
	private static final class IndexHandler implements OutputHandler, app.io.format.graphml.input.InputHandler {
		/**
		 * Handles only node items: it writes an empty index element in the urn:test namespace with
		 * the node's index, then marks the event handled.
		 */
		public void write(WriteEvent event) throws WriteException {
			if (event.getItem() instanceof Node2) {
				event.getWriter().writeStartElement("index", "urn:test")
						.writeAttribute("value", "" + ((Node2) event.getItem()).index()).writeEndElement();
				event.setHandled(true);
			}
		}

		/**
		 * For an element whose local name is "index", it parses the value attribute and sets the
		 * Integer as the event's result.
		 */
		public void read(app.io.format.graphml.input.ReadEvent event) {
			if ("index".equals(event.getCurrentNode().getLocalName())) {
				event.setResult(Integer.valueOf(((org.w3c.dom.Element) event.getCurrentNode()).getAttribute("value")));
			}
		}
	}

	@Test
	public void graphmlReadsBackAlsoFromADocumentWithHandlers() throws Exception {
		Graph g = sample();
		GraphmlFormat format = new GraphmlFormat();
		format.addHandler(new IndexHandler());
		Map<Object, Object> values = new HashMap<>();
		// Each listener call puts one key and value into the map; the check below expects each
		// node to map to the Integer from IndexHandler.
		format.addListener(values::put);
		StringWriter w = new StringWriter();
		format.writeTo(g, w);
		// The writer declares the foreign namespace under the generated prefix ns1; node 2's
		// element carries the value 2.
		assertTrue(w.toString().contains("xmlns:ns1=\"urn:test\""));
		assertTrue(w.toString().contains("<ns1:index value=\"2\"/>"));

		Graph h = new Graph();
		format.readFrom(h, new ByteArrayInputStream(w.toString().getBytes(StandardCharsets.UTF_8)));
		assertSameGraph(g, h);
		// Exactly four entries: one for each node, and none for edges.
		assertEquals(4, values.size());
		for (NodeCursor c = h.nodes(); c.ok(); c.next()) assertEquals(c.node().index(), values.get(c.node()));

		// Parses the same text into a DOM Document and reads it with a new format that has no
		// handlers; the graph must still match, even with the foreign index elements present.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(w.toString().getBytes(StandardCharsets.UTF_8)));
		Graph fromDom = new Graph();
		new GraphmlFormat().readFrom(fromDom, doc);
		assertSameGraph(g, fromDom);
	}

	@Test
	public void zippedGraphmlReadsBack() throws IOException {
		Graph g = sample();
		ZippedGraphmlFormat format = new ZippedGraphmlFormat();
		assertEquals("graphmlz", format.getFileExtension());
		byte[] data = write(format, g);
		// 0x1f 0x8b is the gzip header, so the zipped format writes gzip-compressed GraphML.
		assertEquals(0x1f, data[0] & 0xff);
		assertEquals(0x8b, data[1] & 0xff);
		assertSameGraph(g, read(format, data));
	}

	/** Wraps each port model in a Geometry element and lets the serializer write it there. */
	private static final class GeometryHandler implements OutputHandler {
		/**
		 * Nodes missing from this map get no Geometry element.
		 */
		final Map<Node2, NodeScaledPortLocationModel> models = new HashMap<>();

		/**
		 * After opening Geometry, it passes the model to the write context, so another registered
		 * handler, here the port location serializer, writes the model's content inside that
		 * element.
		 */
		public void write(WriteEvent event) throws WriteException {
			NodeScaledPortLocationModel m = models.get(event.getItem());
			if (m == null) return;
			event.getWriter().writeStartElement("Geometry", "http://www.yworks.com/xml/graphml");
			event.getContext().write(m);
			event.getWriter().writeEndElement();
			event.setHandled(true);
		}
	}

	@Test
	public void portLocationModelInGraphml() throws IOException {
		Graph g = sample();
		DefaultPortPolicy policy = new DefaultPortPolicy();
		// The text check below expects policy 3 to be written by its name, POLICY_BOUNDARY_CENTER.
		policy.setPolicy((byte) 3);
		GeometryHandler geometry = new GeometryHandler();
		geometry.models.put(g.firstNode(), new NodeScaledPortLocationModel(policy, 0.25, -0.5));
		GraphmlFormat format = new GraphmlFormat();
		format.addHandler(geometry);
		format.addHandler(new NodeScaledPortLocationSerializer());
		byte[] data = write(format, g);
		String text = new String(data, StandardCharsets.UTF_8);
		assertTrue(text, text.contains("portLocationPolicy=\"POLICY_BOUNDARY_CENTER\""));

		GraphmlFormat reader = new GraphmlFormat();
		reader.addHandler(new NodeScaledPortLocationSerializer());
		Map<Object, Object> values = new HashMap<>();
		reader.addListener(values::put);
		Graph h = read(reader, data);
		// The reader's listener receives the model that the serializer rebuilt for the first node,
		// with ratios 0.25 and -0.5 and policy 3.
		NodeScaledPortLocationModel m = (NodeScaledPortLocationModel) values.get(h.firstNode());
		assertEquals(0.25, m.getRatioX(), 0);
		assertEquals(-0.5, m.getRatioY(), 0);
		assertEquals(3, m.getPortPolicy().getPolicy());

		// Removing the ratioY attribute leaves the model incomplete. Reading must then throw
		// ReadException and leave the target graph with no nodes.
		byte[] bad = text.replaceAll("ratioY=\"[^\"]*\"", "").getBytes(StandardCharsets.UTF_8);
		Graph empty = new Graph();
		try {
			reader.readFrom(empty, new ByteArrayInputStream(bad));
			fail();
		} catch (ReadException expected) {
			assertEquals(0, empty.nodeCount());
		}
	}

	@Test
	public void malformedFilesRaiseIOExceptionAndKeepTheGraphAndUrl() throws IOException {
		Graph g = sample();
		String gml = new String(write(new GmlFormat(), g), StandardCharsets.US_ASCII);
		String graphml = new String(write(new GraphmlFormat(), g), StandardCharsets.UTF_8);
		String xgml = new String(write(new XgmlFormat(), g), StandardCharsets.US_ASCII);
		// Each case pairs a format with damaged text. The cases are truncated files, an edge
		// pointing at a node that doesn't exist (9 or n7), text where a number is expected, an
		// invalid colour, an empty file, a missing closing graphml tag, and plain GraphML given to
		// the gzip reader.
		Object[][] cases = {
				{ new GmlFormat(), gml.substring(0, gml.length() - 3) },
				{ new GmlFormat(), gml.replace("source 1", "source 9") },
				{ new GmlFormat(), gml.replaceFirst("w [0-9.]+", "w \"wide\"") },
				{ new GmlFormat(), gml.replaceFirst("\"#FF0000\"", "\"#red\"") },
				{ new GmlFormat(), "" },
				{ new XgmlFormat(), xgml.substring(0, xgml.length() / 2) },
				{ new XgmlFormat(), xgml.replaceFirst("type=\"double\">[^<]*<", "type=\"double\">abc<") },
				{ new GraphmlFormat(), graphml.replaceFirst("<data key=\"x\">[^<]*<", "<data key=\"x\">abc<") },
				{ new GraphmlFormat(), graphml.replace("target=\"n2\"", "target=\"n7\"") },
				{ new GraphmlFormat(), graphml.replace("</graphml>", "") },
				{ new ZippedGraphmlFormat(), graphml } };
		// Every target graph starts with this URL, so a failed read must neither replace it nor
		// leave any node behind.
		URL old = new URL("file:/old.gml");
		for (Object[] c : cases) {
			GraphFormat format = (GraphFormat) c[0];
			File file = File.createTempFile("bad", "." + format.getFileExtension());
			file.deleteOnExit();
			Files.write(file.toPath(), ((String) c[1]).getBytes(StandardCharsets.UTF_8));
			Graph h = new Graph();
			h.setUrl(old);
			try {
				format.readFromFile(h, file.getPath());
				fail(format.getName() + ": " + c[1]);
			} catch (IOException expected) {
				assertNotNullMessage(expected);
			}
			assertSame(old, h.getUrl());
			assertEquals(format.getName(), 0, h.nodeCount());
		}
	}

	/**
	 * A failed read must give a message that is neither null nor empty.
	 */
	private static void assertNotNullMessage(IOException ex) {
		assertFalse(ex.getMessage() == null || ex.getMessage().isEmpty());
	}
}
