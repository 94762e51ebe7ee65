package app.editor;

/**
 * Hears the selection changes of a graph.
 */
public interface SelectionListener {
	void selectionChanged(SelectionEvent event);
}
