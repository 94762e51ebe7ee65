package app.graph;

/**
 * A change reported by a graph: a type code and the object it concerns.
 */
public class GraphEvent {
	private final int type;

	private final Object source;

	public GraphEvent(int type, Object source) {
		this.type = type;
		this.source = source;
	}

	public int getType() { return type; }

	public Object getSource() { return source; }
}
