package app.io.format.gml;

import app.editor.Graph;

/**
 * Builds graphs with the plain {@link GraphBuilder}.
 */
public class DefaultBuilderFactory implements BuilderFactory {
	public GraphBuilder createBuilder(Graph graph) { return new GraphBuilder(graph); }
}
