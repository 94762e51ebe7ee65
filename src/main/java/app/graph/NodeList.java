/*
 * Node list, built empty, from one node, from a cursor's elements or another list; each cursor
 * walks an array copy.
 */
package app.graph;

/**
 * A list of nodes.
 */
public class NodeList extends EventList {
	public NodeList() {
	}

	public NodeList(Node2 node) {
		add(node);
	}

	public NodeList(NodeCursor cursor) {
		super(cursor);
	}

	public NodeList(NodeList list) {
		super(list);
	}

	public NodeCursor nodes() { return new ArrayCursor.Nodes(toArray()); }

	public NodeCursor cursor() { return nodes(); }

	public NodeCursor build() { return nodes(); }

	/**
	 * Null when the list is empty; a first element that is not a Node2 fails the cast.
	 */
	public Node2 firstNode() { return (Node2) first(); }
}
