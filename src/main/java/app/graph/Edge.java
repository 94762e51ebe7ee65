package app.graph;

/**
 * An edge of a graph; {@link Edge2} is its implementation.
 */
public interface Edge {
	Node source();

	Node target();
}
