package app.editor;

import app.graph.BaseGraph;
import app.graph.Node2;

/**
 * Makes the inner graphs and the nodes of a hierarchy model.
 */
public class NodeFactory {
	/** A new, empty inner graph for the value. */
	public BaseGraph createNode(Object userValue) { return new Graph(); }

	/** A new node in the graph that stands for the value. */
	public Node2 resolveNode(BaseGraph graph, Object userValue) { return graph.createNode(); }
}
