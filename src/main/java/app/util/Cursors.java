package app.util;

import app.graph.EdgeList;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.NodeList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Adapters between cursors, iterators and collections.
 */
public final class Cursors {
	private Cursors() {
	}

	/** The nodes of the cursor, from its start, as an iterator. */
	public static Iterator asIterator(NodeCursor cursor) {
		ArrayList list = new ArrayList();
		for (cursor.toFirst(); cursor.ok(); cursor.next()) list.add(cursor.current());
		return list.iterator();
	}

	public static NodeCursor toNodeCursor(Collection nodes) {
		NodeList list = new NodeList();
		list.addAll(nodes);
		return list.nodes();
	}

	public static EdgeCursor toEdgeCursor(Collection edges) {
		EdgeList list = new EdgeList();
		list.addAll(edges);
		return list.edges();
	}
}
