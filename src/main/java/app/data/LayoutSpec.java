package app.data;

/**
 * What a layout run computes: it prepares the state gathered from the graph.
 */
public interface LayoutSpec {
	void prepare(app.editor.LayoutState state);
}
