package app.editor;

import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.Node2;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the copy of each template node and edge while a graph is copied.
 */
class GraphCopier extends FactoryHooks {
	final Map<Node2, Node2> nodeCopies = new HashMap<>();

	final Map<Edge2, Edge2> edgeCopies = new HashMap<>();

	void nodeCreated(Node2 template, Node2 copy) { nodeCopies.put(template, copy); }

	void edgeCreated(Edge2 template, Edge2 copy) { edgeCopies.put(template, copy); }

	/** Adds the template-to-copy maps a copy into the graph filled to the copier's record. */
	static void updateCopiedMappings(GraphCopier copier, BaseGraph target, Map nodeMap, Map edgeMap) {
		copier.nodeCopies.putAll(nodeMap);
		copier.edgeCopies.putAll(edgeMap);
	}
}
