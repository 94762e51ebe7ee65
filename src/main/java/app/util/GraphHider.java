package app.util;

import app.graph.EdgeList;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeList;
import java.util.ArrayList;

/**
 * Hides nodes and edges of a graph and restores them.
 */
public class GraphHider {
	private final BaseGraph graph;

	/** Hidden nodes and edges, in the order they were hidden. */
	private final ArrayList<Object> hidden = new ArrayList<>();

	/** The hidden elements that were selected. */
	private final ArrayList<Object> selected = new ArrayList<>();

	public GraphHider(BaseGraph graph) {
		this.graph = graph;
	}

	public BaseGraph getGraph() { return graph; }

	public void hide(Edge2 e) {
		if (e.getGraph() == graph) {
			if (graph.isSelected(e)) selected.add(e);
			graph.removeEdge(e);
			hidden.add(e);
		}
	}

	/** Hides the node and its edges. */
	public void hide(Node2 v) {
		if (v.getGraph() != graph) return;
		for (EdgeCursor c = v.edges(); c.ok(); c.next()) hide(c.current());
		if (graph.isSelected(v)) selected.add(v);
		graph.removeNode(v);
		hidden.add(v);
	}

	public void hideEdges(EdgeList edges) {
		for (Object e : edges) hide((Edge2) e);
	}

	public void hideNodes(NodeList nodes) {
		for (Object v : nodes) hide((Node2) v);
	}

	/** Brings back everything hidden, in reverse order, and selects what was selected. */
	public void restore() {
		for (int i = hidden.size() - 1; i >= 0; i--) {
			Object o = hidden.get(i);
			if (o instanceof Node2) graph.reinsertNode((Node2) o); else graph.reinsertEdge((Edge2) o);
		}
		hidden.clear();
		for (Object o : selected) graph.setSelected(o, true);
		selected.clear();
	}

	public void unhideAll() { restore(); }
}
