package app.util;

import app.editor.Graph;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.Model;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies nodes and edges of a graph into another one through a copy callback, and, where both
 * graphs have a hierarchy model, their group membership.
 */
public class SubgraphCopier {
	private final GraphCopyCallback callback;

	public SubgraphCopier(GraphCopyCallback callback) {
		this.callback = callback;
	}

	/** Copies the nodes, then the edges whose ends were both copied. */
	public void copy(Graph source, NodeCursor nodes, EdgeCursor edges, Graph target) {
		Map<Node2, Node2> copies = new HashMap<>();
		for (nodes.toFirst(); nodes.ok(); nodes.next()) {
			copies.put(nodes.node(), callback.mapNode(target, nodes.node()));
		}
		Model from = source.getModel(), to = target.getModel();
		if (from != null && to != null) {
			for (Map.Entry<Node2, Node2> e : copies.entrySet()) {
				to.setParent(e.getValue(), copies.get(from.getParent(e.getKey())));
				to.setGroup(e.getValue(), from.isGroupNode(e.getKey()));
			}
		}
		for (edges.toFirst(); edges.ok(); edges.next()) {
			Edge2 e = edges.edge();
			Node2 s = copies.get(e.source()), t = copies.get(e.target());
			if (s != null && t != null) callback.mapEdge(target, s, t, e);
		}
	}
}
