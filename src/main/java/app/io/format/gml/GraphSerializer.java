/*
 * Writes a graph through a GmlWriter as one directed "graph" list, first all nodes and then all
 * edges. Node ids are numbered 0, 1, 2 and so on in cursor order and kept in a map, so each edge
 * can name its ends by those numbers; nodes must therefore be written before edges. Writer errors
 * surface only at the end, through checkError.
 */
package app.io.format.gml;

import app.editor.Cell;
import app.editor.EdgeLabelLayoutHolder;
import app.editor.Graph;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.io.format.GmlFormat;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a graph as one GML "graph" list: nodes with id, labels and graphics (x/y = centre, w, h,
 * fill, outline), edges with source, target, labels and graphics (fill and the Line through
 * start point, bends and end point).
 */
public class GraphSerializer {
	public void serialize(Graph graph, GmlWriter out) throws IOException {
		Map<Node2, Integer> ids = new HashMap<>();
		out.beginBlock("graph");
		out.write("directed", 1);
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			// The map size before the put is the next free number: the third node visited gets 2.
			ids.put(c.node(), ids.size());
			writeNode(graph, c.node(), ids.get(c.node()), out);
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) writeEdge(graph, c.edge(), ids, out);
		out.endBlock();
		out.checkError();
	}

	protected void writeNode(Graph graph, Node2 v, int id, GmlWriter out) {
		Cell cell = graph.getCell(v);
		out.beginBlock("node");
		out.write("id", id);
		for (int i = 0; i < cell.labelCount(); i++) out.write("label", cell.getLabel(i).getText());
		out.beginBlock("graphics");
		out.write("x", cell.getCenterX());
		out.write("y", cell.getCenterY());
		out.write("w", cell.getWidth());
		out.write("h", cell.getHeight());
		// writeColor leaves out a null colour, so a node without fill writes no fill key at all.
		writeColor("fill", cell.getFillColor(), out);
		writeColor("outline", cell.getLineColor(), out);
		out.endBlock();
		out.endBlock();
	}

	protected void writeEdge(Graph graph, Edge2 e, Map<Node2, Integer> ids, GmlWriter out) {
		EdgeLabelLayoutHolder r = graph.getRealizer(e);
		out.beginBlock("edge");
		// Uses the number given to the node in serialize; ends are looked up, never renumbered.
		out.write("source", ids.get(e.source()));
		out.write("target", ids.get(e.target()));
		for (int i = 0; i < r.labelCount(); i++) out.write("label", r.getLabel(i).getText());
		out.beginBlock("graphics");
		writeColor("fill", r.getColor(), out);
		out.beginBlock("Line");
		// The Line always holds at least two points, start and end, with any bends between them in
		// bend order.
		writePoint(r.getStartPoint(), out);
		for (int i = 0; i < r.bendCount(); i++) writePoint(r.getBend(i).getLocation(), out);
		writePoint(r.getEndPoint(), out);
		out.endBlock();
		out.endBlock();
		out.endBlock();
	}

	private static void writePoint(Point2D p, GmlWriter out) {
		out.beginBlock("point");
		out.write("x", p.getX());
		out.write("y", p.getY());
		out.endBlock();
	}

	private static void writeColor(String key, Color color, GmlWriter out) {
		if (color != null) out.write(key, GmlFormat.formatColor(color));
	}
}
