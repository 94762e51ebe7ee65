/*
 * Copies a source graph into a target graph in two passes: first every node, recording each
 * original and its copy in nodeMap, then every edge, whose copied endpoints are looked up in that
 * map, so the node pass must run first. When the template's graph and the target are both view
 * graphs, each new edge gets a copy of its template's realizer.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.util.GraphFactory;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies graphs node by node and edge by edge. Between view graphs the copies take over the
 * realizers of their templates.
 */
class DefaultFactory implements GraphFactory {
	public Node2 createNode(BaseGraph graph, Node2 template) {
		Node2 v = graph.createNode();
		if (graph instanceof Graph && template != null && template.getGraph() instanceof Graph) TargetGraphCopyFactory.between(template, v);
		return v;
	}

	public Edge2 createEdge(BaseGraph graph, Node2 source, Node2 target, Edge2 template) {
		// A null template, or a plain graph on either side, falls back to a bare createEdge
		// between the given nodes.
		if (graph instanceof Graph && template != null && template.getGraph() instanceof Graph) {
			EdgeLabelLayoutHolder r = ((Graph) template.getGraph()).getRealizer(template);
			return ((Graph) graph).createEdge(source, target, r.copy(r));
		}
		return graph.createEdge(source, target);
	}

	/** A new empty graph to copy into. */
	public BaseGraph getGraph() { return new Graph(); }

	/**
	 * These maps are new and are dropped afterwards; a caller that needs the original-to-copy
	 * pairs calls copyGraphMapped with its own maps.
	 */
	public void copyGraph(BaseGraph source, BaseGraph target) {
		copyGraphMapped(source, target, new HashMap(), new HashMap());
	}

	public void copyGraphMapped(BaseGraph source, BaseGraph target, Map nodeMap, Map edgeMap) {
		for (NodeCursor c = source.nodes(); c.ok(); c.next()) {
			nodeMap.put(c.node(), mapNode(target, c.node()));
		}
		for (EdgeCursor c = source.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			edgeMap.put(e, mapEdge(target, (Node2) nodeMap.get(e.source()), (Node2) nodeMap.get(e.target()), e));
		}
	}
}
