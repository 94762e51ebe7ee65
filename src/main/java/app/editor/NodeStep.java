package app.editor;

import app.graph.Node2;

/**
 * Walk step that handles one node: it marks the node visited and queues it.
 */
class NodeStep implements NodeIterator {
	private final NodeGraph context;

	private final Node2 node;

	private boolean done;

	NodeStep(NodeGraph context, Node2 node) {
		this.context = context;
		this.node = node;
	}

	boolean isDone() {
		if (!done && context.pending.isEmpty()) {
			context.process(node);
			done = true;
		}
		return done;
	}

	public boolean hasNext() { return isDone(); }
}
