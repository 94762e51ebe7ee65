package app.util;

import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.Node2;
import java.util.Map;

/**
 * Creates the copies of nodes and edges while a graph is copied.
 */
public interface GraphCopyCallback {
	Node2 mapNode(BaseGraph graph, Node2 template);

	Edge2 mapEdge(BaseGraph graph, Node2 source, Node2 target, Edge2 template);

	BaseGraph getGraph();

	void copyGraph(BaseGraph source, BaseGraph target);

	void copyMappings(BaseGraph source, BaseGraph target, Map nodeMap, Map edgeMap);
}
