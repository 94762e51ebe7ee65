package app.editor;

import java.awt.Cursor;
import javax.swing.event.ChangeListener;

/**
 * One handler of a {@link CompositeEditMode}. It is attached to the view, the mode and the edited
 * element, says whether it takes a position or an event, and once started gets the events of a
 * gesture until it stops. The names CompositeEditMode calls delegate to the primitive ones.
 */
public interface EditHandler extends Observable {
	/** Attaches the handler; all three may be null to detach it. */
	void attach(GraphView view, CompositeEditMode mode, GraphElement element);

	/** Whether the handler takes a gesture at the world point. */
	boolean containsPoint(double x, double y);

	/** Whether the handler takes the event. */
	boolean accepts(ToolEvent e);

	void handle(ToolEvent e);

	/** The cursor to show for the event, or null for none. */
	Cursor cursorFor(ToolEvent e);

	default boolean accepts(double x, double y) { return containsPoint(x, y); }

	default boolean handles(ToolEvent e) { return accepts(e); }

	default void dispatchEvent(ToolEvent e) { handle(e); }

	default boolean isActive() { return isRunning(); }

	/** Adds the listener that hears the handler stop. */
	default void setRemover(ChangeListener l) { addChangeListener(l); }
}
