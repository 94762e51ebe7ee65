package app.graph;

/**
 * A node of a graph; {@link Node2} is its implementation.
 */
public interface Node {
}
