package app.editor;

/**
 * The value of {@link HintsKey#KEY}: the render context of a paint without a view (such as an
 * export) of a graph whose outlines may be collected by a shape sink.
 */
class HintsValue extends RenderContext {
	final Graph graph;

	final ShapeSink sink;

	HintsValue(Graph graph, ShapeSink sink) {
		super(null);
		this.graph = graph;
		this.sink = sink;
	}
}
