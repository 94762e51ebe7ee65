package app.editor;

/**
 * Hears the selection changes of a graph.
 */
public interface HelperPolicy {
	void onGraph2DSelectionEvent(SelectionEvent event);
}
