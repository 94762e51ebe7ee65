package app.layout.index;

import app.graph.Node2;

/**
 * An edge end: a node and the port on it. Equal when both are.
 */
final class Endpoint {
	private final Node2 node;
	private final Object port;

	Endpoint(Node2 node, Object port) {
		this.node = node;
		this.port = port;
	}

	public boolean equals(Object o) {
		return o instanceof Endpoint && ((Endpoint) o).node == node && java.util.Objects.equals(((Endpoint) o).port, port);
	}

	public int hashCode() { return System.identityHashCode(node) * 31 + java.util.Objects.hashCode(port); }
}
