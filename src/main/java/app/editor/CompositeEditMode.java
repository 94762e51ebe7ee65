package app.editor;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * An aggregated edit mode composed of several different EditHandler objects.
 * On a mouse press event it forwards the event to the first installed handler
 * that handles it.
 * All other mouse events in this gesture are then dispatched to this handler.
 */
public class CompositeEditMode extends ObservableToggle implements Interactive {

	/**
	 * Creates a new composite edit mode without edit handlers installed.
	 */
	public CompositeEditMode() {
	}
	
	/**
	 * Installs a specific edit handler as last.
	 */
	public void addHandler(final EditHandler handler) {
		if (handler != null) {
			handlers.add(handler);
		}
	}
	
	/**
	 * Removes a handler.
	 */
	public void removeHandler(final EditHandler handler) {
		if (handler != null) {
			handlers.remove(handler);
		}
	}

	/**
	 * Returns an unmodifiable Collection of the current edit handlers.
	 * Use addHandler() and removeHandler() to maintain the set of handlers.
	 * @return an unmodifiable Collection of EditHandler objects.
	 */
	public Collection getHandlers() {
		return unmodifiableHandlers;
	}

	//-- Interactive implementation
	public Observable beginEdit(
			final GraphElement model, final GraphView view, 
			final double x, final double y, final HitSelection selector) {
		// Only an enabled mode takes part. View and graph are stored before the search because
		// findHandler attaches every handler it tries to them.
		if (isEnabled()) {
			this.canvas = view;
			this.graph = model;
			if (findHandler(x, y) != null) {
				return this;
			}
		}
		// When no handler accepts, both references are cleared so a declined gesture leaves no
		// view or graph behind.
		this.canvas = null;
		this.graph = null;
		return null;
	}
	
	/**
	 * Handlers are tried in installation order and the first that accepts wins. Each one tried is
	 * attached first. Returns null when none are installed.
	 */
	private EditHandler findHandler(final double xPos, final double yPos) {		
		if (!handlers.isEmpty()) {
			EditHandler handler = null;
			for (Iterator it = handlers.iterator(); it.hasNext();) {
				handler = (EditHandler) it.next();
				handler.attach(canvas, this, graph);
				if (handler.accepts(xPos, yPos)) {
					return handler;
				}
			}
		}
		return null;
	}
	
	public boolean dispatchSelection(final ToolEvent event) {
		final double x = event.getX();
		final double y = event.getY();
		for (Iterator it = handlers.iterator(); it.hasNext();) {
			final EditHandler handler = (EditHandler) it.next();
			handler.attach(canvas, this, graph);
			// Counts as dispatched only when one handler both accepts the position and handles the
			// event; the first such handler in order wins.
			if (handler.accepts(x, y) && handler.handles(event)) {
				return true;
			}
		}
		return false;
	}
	
	public void dispatchEvent(final ToolEvent event) {
		// With no handler owning the gesture, the first one that handles the event becomes active.
		// Later events go straight to it until stop().
		if (activeHandler == null) {
			final double x = event.getX();
			final double y = event.getY();
			EditHandler handler;
			boolean accept = false;
			Cursor cursor = null;
			for (Iterator it = handlers.iterator(); it.hasNext();) {
				handler = (EditHandler) it.next();
				handler.attach(canvas, this, graph);
				if (handler.handles(event)) {
					activeHandler = handler;
					// Remover and start() come before the event is forwarded, so the handler is
					// running when it sees its first event.
					activeHandler.setRemover(context);
					activeHandler.start();
					activeHandler.dispatchEvent(event);
					break;
				}
				if (handler.accepts(x, y)) {
					accept = true;
					// Keeps the cursor of the first accepting handler that supplies one.
					if (cursor == null) {
						cursor = handler.cursorFor(event);
					}
				}
			}
			
			if (activeHandler != null) {
				return;
			}
			// With no accepting handler, or no view, the whole mode stops; otherwise only the
			// cursor is updated.
			if (!(accept && canvas != null)) {
				stop();
			} else if (cursor != null) {
				canvas.setCursor(cursor);
			} else {
				canvas.setCursor(Cursor.getDefaultCursor());
			}
		} else {
			activeHandler.dispatchEvent(event);
		}
	}
	
	public void stop() {
		if (activeHandler != null) {
			if (activeHandler.isActive()) {
				activeHandler.stop();
			}
			activeHandler = null;
		}
		if (canvas != null) {
			canvas.setCursor(Cursor.getDefaultCursor());
			canvas = null;
		}
		graph = null;
		// Detaching every handler drops the view, mode and graph they were given.
		for (Iterator it = handlers.iterator(); it.hasNext();) {
			((EditHandler) it.next()).attach(null, null, null);
		}
		super.stop();
	}
	
	/**
	 * Sets the active handler of the given mode and returns it.
	 */
	static EditHandler setActiveHandler(final CompositeEditMode mode, final EditHandler handler) {
		mode.activeHandler = handler;
		return handler;
	}
	
	private GraphElement graph;
	private GraphView canvas;
	private EditHandler activeHandler;
	private final Collection handlers = new ArrayList();
	private final Collection unmodifiableHandlers = Collections.unmodifiableCollection(handlers);
	private final SelfRemovingListener context = new SelfRemovingListener(this, null);
}
