package app.editor;

/**
 * Hears when the current view of a {@link GraphTool} changes.
 */
public interface ViewListener {
	/** The new current view, or null when there is none. */
	void currentViewChanged(CanvasHost view);
}
