package app.editor;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;

/**
 * Callbacks given a graph with a cursor over its edges or nodes.
 */
public interface Visitor {

	void visitLinks( Graph v0, EdgeCursor v1);

	void visitChildren( Graph v0, NodeCursor v1);

}
