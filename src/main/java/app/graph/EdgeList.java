/*
 * Edge list; edges(), cursor() and build() each return a cursor over a fresh array copy of the
 * elements.
 */
package app.graph;

/**
 * A list of edges.
 */
public class EdgeList extends EventList {
	public EdgeList() {
	}

	public EdgeList(Edge2 edge) {
		add(edge);
	}

	public EdgeCursor edges() { return new ArrayCursor.Edges(toArray()); }

	public EdgeCursor cursor() { return edges(); }

	public EdgeCursor build() { return edges(); }
}
