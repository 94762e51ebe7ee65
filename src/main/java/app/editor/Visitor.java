/*
 * Callbacks that visit a graph's edges and nodes through cursors.
 */
package app.editor;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;

public interface Visitor {

	void visitLinks( Graph graph, EdgeCursor cursor);

	void visitChildren( Graph graph, NodeCursor cursor);

}
