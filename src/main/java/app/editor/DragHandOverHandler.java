/*
 * An edit handler that, on a non-left click or any drag, hands the gesture to a move-selection
 * tool. It looks for an active MoveSelectionMode among the recording mode's child chain, and
 * otherwise among the view's modes. It then replays the press, drag, release and click that the
 * recording mode kept. attach must run first, since the view and composite mode are held only
 * weakly.
 */
package app.editor;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public class DragHandOverHandler extends ObservableToggle implements EditHandler
{
    /**
     * The view that we are attached to.
     */
    WeakReference viewRef = new WeakReference( null );

    /**
     * The composite edit mode that we are attached to.
     */
    WeakReference routerRef = new WeakReference( null );

    /**
     * Checks whether the given event is a potential trigger event.
     */
    protected boolean isTriggerEvent( ToolEvent e )
    {
	// Left-button clicks are not triggers; a drag is a trigger whatever the button.
	return ( e.getId() == MouseEvent.MOUSE_CLICKED && e.getButton() != MouseEvent.BUTTON1 ) || e.getId() == MouseEvent.MOUSE_DRAGGED;
    }

    public boolean accepts( ToolEvent e )
    {
	return isTriggerEvent( e );
    }

    public void handle( ToolEvent e )
    {
	// stop runs before the trigger check, so any event passed to handle stops the handler, even
	// one that replays nothing.
	stop();
	if ( isTriggerEvent( e ) )
	{
	    dispatchMouseSequence( e );
	}
    }

    public void attach( GraphView v, CompositeEditMode mode, GraphElement anchor )
    {
	viewRef       = new WeakReference( v );
	routerRef     = new WeakReference( mode );
    }

    public boolean containsPoint( double x, double y )
    {
	return false;
    }

    public Cursor cursorFor( ToolEvent e )
    {
	return null;
    }

    /**
     * Replays the mouse events recorded by the event's source on the
     * first active MoveSelectionMode, with the composite edit mode disabled.
     */
    protected void dispatchMouseSequence( ToolEvent e )
    {
	GraphView view = (GraphView)viewRef.get();
	CompositeEditMode composite = (CompositeEditMode)routerRef.get();
	// Either weak reference may have been cleared or never set, and then nothing is replayed.
	if ( view == null || composite == null )
	{
	    return;
	}

	Object source = e.getSource();
	if ( ! ( source instanceof EventRecordingMode ) )
	{
	    return;
	}

	EventRecordingMode w = (EventRecordingMode)source;

	// find a drag tool on the view
	MoveSelectionMode target = null;
	// The recording mode's child chain is searched first; the view's modes are searched only when
	// it yields no target.
	for ( AbstractTool mode = w.getChild();
	      target == null && mode != null;
	      mode = mode.getChild() )
	{
	    if ( mode.isActive() && mode instanceof MoveSelectionMode )
	    {
		target = (MoveSelectionMode)mode;
		break;
	    }
	}
	if ( target == null )
	{
	    for ( Iterator canvases = view.getViewModes();
		  target == null && canvases.hasNext(); )
	    {
		AbstractTool mode = (AbstractTool)canvases.next();
		if ( mode.isActive() && mode instanceof MoveSelectionMode )
		{
		    target = (MoveSelectionMode)mode;
		}
	    }
	}

	if ( target != null )
	{
	    // The finally block re-enables the composite mode even when a replayed event throws.
	    composite.setEnabled( false );
	    composite.stop();
	    try
	    {
		long time = 0;

		if ( target.isActive() )
		{
		    MouseEvent inputEvent = w.getLastPressEvent();
		    // Each event is replayed only if it is newer than the last one replayed and the target
		    // is still active. For example, a press at 100 and a drag at 90 replays the press
		    // alone; a press with time 0 replays nothing.
		    if ( inputEvent != null && inputEvent.getWhen() > 0 )
		    {
			time = inputEvent.getWhen();
			target.mousePressed( inputEvent );
			if ( target.isActive() )
			{
			    inputEvent = w.getLastDragEvent();
			    if ( inputEvent != null && inputEvent.getWhen() > time )
			    {
				time = inputEvent.getWhen();
				target.mouseDragged( inputEvent );
			    }
			}
			if ( target.isActive() )
			{
			    inputEvent = w.getLastReleaseEvent();
			    if ( inputEvent != null && inputEvent.getWhen() > time )
			    {
				long releasetime = inputEvent.getWhen();
				target.mouseReleased( inputEvent );
				if ( target.isActive() )
				{
				    inputEvent = w.getLastClickEvent();
				    // The click is compared with the release time, so it must come after the
				    // replayed release.
				    if ( inputEvent != null && inputEvent.getWhen() > releasetime )
				    {
					target.mouseClicked( inputEvent );
				    }
				}
			    }
			}
		    }
		}
	    }
	    finally
	    {
		composite.setEnabled( true );
	    }
	}
    }
}
