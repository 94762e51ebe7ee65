package app.layout2;

import app.editor.Cell;
import app.editor.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table nodes at the top level of a graph, each with its header trees, and the other
 * top-level nodes (the leaves).
 */
final class Forest {
	private final Map nodes = new LinkedHashMap();

	private final List leaves = new ArrayList();

	/** The tables of the graph's top level in node order, or null when there are none. */
	static Forest of(Graph g) {
		Forest forest = new Forest();
		for (NodeCursor c = g.getModel().childCursor(null); c.ok(); c.advance()) {
			Node2 node = c.node();
			Cell cell = Cells.of(g, node);
			if (cell instanceof LayoutNode) forest.nodes.put(new ForestNode((LayoutNode) cell), node);
			else forest.leaves.add(node);
		}
		return forest.nodes.isEmpty() ? null : forest;
	}

	Collection roots() { return nodes.keySet(); }

	Node2 nodeOf(ForestNode root) { return (Node2) nodes.get(root); }

	Collection leaves() { return leaves; }
}
