package app.editor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Base class for handlers of mouse events on a component.
 */
abstract
class MouseHandler
{
	private JComponent component;

	/**
	 * Router that forwardEvent hands events to.
	 */
	private final EventRouter router;

    MouseHandler(final EventRouter router, final JComponent component)
    {
    	this.router = router;
        this.component = component;
    }

    public JComponent getComponent()
    {
        return component;
    }

    /**
     * Returns the cursor for this instance.
     * @return the cursor
     */
    public abstract Cursor getCursor();

    /**
     * Calls {@link #dispatchEvent(MouseEvent, int)},
     * using the event's id as <code>eventId</code> value.
     * @param event the MouseEvent to dispatch
     */
    public void dispatch(final MouseEvent event)
    {
        // Handles the event under its own id. To treat an event as a different kind, call
        // dispatchEvent with another id.
        dispatchEvent(event, event.getID());
    }

    /**
     * Handles the event as if it had the given id.
     * 
     * @param event the event to handle
     * @param eventId the id to handle the event with
     */
    public abstract void dispatchEvent(final MouseEvent event, final int eventId);

    /**
     * Forwards the event to the enclosing <code>EventRouter</code>.
     * @param source the component on which the event occured
     * @param event the MouseEvent to forward
     * @param id the id number of event
     * @param x the horizontal x position of event
     * @param y the vertical y position of event
     */
    protected void forwardEvent(final Component source, final MouseEvent event,
                                final int id, final int x, final int y)
    {
    	// The id and coordinates are passed separately from the event, so they may differ from the
    	// event's own values.
    	router.route(source, event, id, x, y);
    }
}
