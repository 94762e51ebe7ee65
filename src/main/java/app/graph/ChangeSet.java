package app.graph;

/**
 * A list of edges.
 */
public class ChangeSet extends EventList {
	public ChangeSet() {
	}

	public ChangeSet(Edge2 edge) {
		add(edge);
	}

	public EdgeCursor edges() { return new ArrayCursor.Edges(toArray()); }

	public EdgeCursor cursor() { return edges(); }

	public EdgeCursor build() { return edges(); }
}
