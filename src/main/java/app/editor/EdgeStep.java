package app.editor;

import app.graph.Node2;

/**
 * Walk step that follows the edges of one node to the nodes they reach.
 */
class EdgeStep implements NodeIterator {
	private final ReachableNodeIterator edges;

	EdgeStep(NodeGraph context, Node2 node) {
		edges = new ReachableNodeIterator(context, context.getRoot(), node);
	}

	boolean isDone() { return edges.hasNext(); }

	public boolean hasNext() { return isDone(); }
}
