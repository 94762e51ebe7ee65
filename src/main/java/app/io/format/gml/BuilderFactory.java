package app.io.format.gml;

import app.editor.Graph;

/**
 * Creates the builders that turn read GML structure into a graph.
 */
public interface BuilderFactory {
	GraphBuilder createBuilder(Graph graph);
}
