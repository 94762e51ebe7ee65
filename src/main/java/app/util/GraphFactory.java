package app.util;

import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.Node2;
import java.util.Map;

/**
 * Creates nodes and edges when graphs are copied.
 */
public interface GraphFactory extends GraphCopyCallback {
	Node2 createNode(BaseGraph graph, Node2 template);

	Edge2 createEdge(BaseGraph graph, Node2 source, Node2 target, Edge2 template);

	/** Copies the source graph into the target, filling the template-to-copy maps. */
	void copyGraphMapped(BaseGraph source, BaseGraph target, Map nodeMap, Map edgeMap);

	default Node2 mapNode(BaseGraph graph, Node2 template) { return createNode(graph, template); }

	default Edge2 mapEdge(BaseGraph graph, Node2 source, Node2 target, Edge2 template) {
		return createEdge(graph, source, target, template);
	}

	default void copyMappings(BaseGraph source, BaseGraph target, Map nodeMap, Map edgeMap) {
		copyGraphMapped(source, target, nodeMap, edgeMap);
	}
}
