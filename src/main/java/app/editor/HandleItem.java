package app.editor;

import app.graph.Edge2;

/**
 * A handle a user can select on a realizer: a node port or an edge bend.
 */
public interface HandleItem {
	boolean contains(double x, double y);

	boolean isVisible();

	boolean isActive();

	/** The node cell the handle belongs to, or null for a bend. */
	Cell getCell();

	/** The port at the source or target end of the edge, or null. */
	static HandleItem find(Graph graph, Edge2 edge, boolean atSource) { return EdgePort.lookup(graph, edge, atSource); }
}
