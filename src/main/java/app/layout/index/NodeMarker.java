package app.layout.index;

import app.graph.Node2;

/**
 * Sink payload of the clearance area of a node.
 */
final class NodeMarker {
	private final Node2 node;

	NodeMarker(Node2 node, RouterMarker tag) {
		this.node = node;
	}

	static Node2 nodeOf(NodeMarker marker) { return marker.node; }
}
