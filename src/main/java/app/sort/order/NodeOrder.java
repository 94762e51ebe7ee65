package app.sort.order;

import app.graph.Node2;

/**
 * The order of nodes in the ordering step: a position per node index.
 */
class NodeOrder {
	private final int[] position;

	NodeOrder(int[] position) {
		this.position = position;
	}

	static int compareNodes(NodeOrder order, Node2 a, Node2 b) {
		return Integer.compare(order.position[a.index()], order.position[b.index()]);
	}
}
