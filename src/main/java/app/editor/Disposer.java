package app.editor;

/**
 * Called when a host leaves a graph.
 */
interface Disposer {
	void detach(app.graph.BaseGraph graph);
}
