package app.util;

import app.graph.Edge2;
import app.graph.Editor;
import app.graph.Node2;
import java.util.Map;

/**
 * Creates the copies of nodes and edges while a graph is copied.
 */
public interface GraphCopyCallback {
	Node2 mapNode(Editor graph, Node2 template);

	Edge2 mapEdge(Editor graph, Node2 source, Node2 target, Edge2 template);

	Editor getGraph();

	void copyGraph(Editor source, Editor target);

	void copyMappings(Editor source, Editor target, Map nodeMap, Map edgeMap);
}
