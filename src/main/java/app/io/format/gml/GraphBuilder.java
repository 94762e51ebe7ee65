package app.io.format.gml;

import app.editor.Cell;
import app.editor.EdgeLabelLayoutHolder;
import app.editor.Graph;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.io.format.GmlFormat;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the lists and values a GML or XGML reader hands over and adds each outermost "graph"
 * list to the graph: nodes (id, label, graphics x/y = centre, w, h, fill, outline) and edges
 * (source, target, label, graphics fill and Line points: start, bends, end). A graph list that
 * cannot be built raises an IOException and adds nothing.
 */
public class GraphBuilder {
	protected final Graph graph;

	/** The open lists, innermost first. */
	private final ArrayDeque<Block> open = new ArrayDeque<>();

	private boolean built;

	public GraphBuilder(Graph graph) {
		this.graph = graph;
		open.push(new Block("", null));
	}

	public void beginList(String key) { open.push(new Block(key, open.peek())); }

	public void addValue(String key, Object value) { open.peek().add(key, value); }

	public void endList() throws IOException {
		if (open.size() < 2) throw new IOException("GML: list closed that was not opened");
		Block b = open.pop();
		b.parent.add(b.key, b);
		if (b.key.equals("graph") && !insideGraph()) {
			build(b);
			built = true;
		}
	}

	/** Called at the end of the input: fails if no graph was read. */
	public void finish() throws IOException {
		if (open.size() > 1) throw new IOException("GML: unclosed list " + open.peek().key);
		if (!built) throw new IOException("GML: no graph found");
	}

	private boolean insideGraph() {
		for (Block b : open) if (b.key.equals("graph")) return true;
		return false;
	}

	/** Adds the nodes and edges of the graph list; on failure the ones added are removed again. */
	protected void build(Block g) throws IOException {
		Map<String, Node2> ids = new HashMap<>();
		List<Node2> created = new ArrayList<>();
		try {
			for (Block n : g.lists("node")) {
				Object id = n.get("id");
				if (id == null) throw new IOException("GML: node without id");
				if (ids.containsKey(id.toString())) throw new IOException("GML: node id " + id + " used twice");
				Node2 v = graph.createNode();
				created.add(v);
				ids.put(id.toString(), v);
				readNode(n, graph.getCell(v));
			}
			for (Block e : g.lists("edge")) {
				Node2 s = ids.get(String.valueOf(e.get("source"))), t = ids.get(String.valueOf(e.get("target")));
				if (s == null || t == null) throw new IOException("GML: edge with unknown source or target "
						+ e.get("source") + " -> " + e.get("target"));
				readEdge(e, graph.createEdge(s, t));
			}
		} catch (IOException | RuntimeException ex) {
			for (Node2 v : created) if (graph.contains(v)) graph.removeNode(v);
			throw ex;
		}
	}

	protected void readNode(Block n, Cell cell) throws IOException {
		for (Object label : n.all("label")) cell.addLabel(label(cell.createLabel(), label));
		Block gr = n.list("graphics");
		if (gr == null) return;
		double w = gr.number("w", cell.getWidth()), h = gr.number("h", cell.getHeight());
		cell.setBounds(gr.number("x", cell.getCenterX()) - w / 2, gr.number("y", cell.getCenterY()) - h / 2, w, h);
		cell.setFillColor(gr.color("fill", cell.getFillColor()));
		cell.setLineColor(gr.color("outline", cell.getLineColor()));
	}

	protected void readEdge(Block e, Edge2 edge) throws IOException {
		EdgeLabelLayoutHolder r = graph.getRealizer(edge);
		for (Object label : e.all("label")) r.addLabel(label(r.createLabel(), label));
		Block gr = e.list("graphics");
		if (gr == null) return;
		r.setColor(gr.color("fill", r.getColor()));
		Block line = gr.list("Line");
		List<Block> points = line == null ? new ArrayList<>() : line.lists("point");
		if (points.size() < 2) return;
		Cell s = graph.getCell(edge.source()), t = graph.getCell(edge.target());
		Block first = points.get(0), last = points.get(points.size() - 1);
		r.setSourcePoint(new Point(first.number("x", s.getCenterX()) - s.getCenterX(), first.number("y", s.getCenterY()) - s.getCenterY()));
		r.setTargetPoint(new Point(last.number("x", t.getCenterX()) - t.getCenterX(), last.number("y", t.getCenterY()) - t.getCenterY()));
		for (Block p : points.subList(1, points.size() - 1)) r.createPoint(p.number("x", 0), p.number("y", 0));
	}

	/** The label with the text; a label given as a list is not GML text and is refused. */
	private static <L extends app.editor.AbstractLabel> L label(L label, Object text) throws IOException {
		if (text instanceof Block) throw new IOException("GML: label is a list, not a text");
		label.setText(text.toString());
		return label;
	}

	/** A read list: its key and its entries in file order. */
	protected static final class Block {
		final String key;

		final Block parent;

		private final List<Object[]> entries = new ArrayList<>();

		Block(String key, Block parent) {
			this.key = key;
			this.parent = parent;
		}

		void add(String key, Object value) { entries.add(new Object[] { key, value }); }

		/** The values under the key, in file order. */
		List<Object> all(String key) {
			List<Object> values = new ArrayList<>();
			for (Object[] entry : entries) if (entry[0].equals(key)) values.add(entry[1]);
			return values;
		}

		Object get(String key) {
			List<Object> values = all(key);
			return values.isEmpty() ? null : values.get(0);
		}

		List<Block> lists(String key) {
			List<Block> lists = new ArrayList<>();
			for (Object value : all(key)) if (value instanceof Block) lists.add((Block) value);
			return lists;
		}

		Block list(String key) {
			List<Block> lists = lists(key);
			return lists.isEmpty() ? null : lists.get(0);
		}

		double number(String key, double otherwise) throws IOException {
			Object value = get(key);
			if (value == null) return otherwise;
			if (value instanceof Number) return ((Number) value).doubleValue();
			throw new IOException("GML: " + this.key + "." + key + " is not a number: " + value);
		}

		Color color(String key, Color otherwise) throws IOException {
			Object value = get(key);
			if (value == null) return otherwise;
			try {
				return GmlFormat.parseColor(value.toString());
			} catch (RuntimeException ex) {
				throw new IOException("GML: " + this.key + "." + key + " is not a colour: " + value);
			}
		}
	}
}
