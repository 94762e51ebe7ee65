package app.editor;

/**
 * A mode that takes part in dispatching a gesture: it begins an edit at a point and then receives
 * the gesture's events.
 */
public interface Interactive {
	/** Begins an edit at the world point; returns the running part, or null when nothing takes it. */
	Observable beginEdit(GraphElement element, GraphView view, double x, double y, HitSelection hits);

	/** Whether some part takes the event as a selection gesture. */
	boolean dispatchSelection(ToolEvent e);

	void dispatchEvent(ToolEvent e);
}
