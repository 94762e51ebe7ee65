package app.editor;

import app.graph.Editor;
import app.graph.Node2;

/**
 * Makes the inner graphs and the nodes of a hierarchy model.
 */
public class NodeFactory {
	/** A new, empty inner graph for the value. */
	public Editor createNode(Object userValue) { return new Graph(); }

	/** A new node in the graph that stands for the value. */
	public Node2 resolveNode(Editor graph, Object userValue) { return graph.createNode(); }
}
