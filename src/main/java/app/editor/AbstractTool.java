/*
 * Base class for view modes. Each Swing mouse callback first checks the enabled flag. It then
 * stores the event as the last press, drag, release, move or click event and, except for clicks,
 * records its modifiers. Finally it calls an overridable hook with the point converted to world
 * coordinates. Only the right button goes to the ...Right hooks; every other button goes to the
 * ...Left hooks. Entered, exited and wheel events are ignored.
 */
package app.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import javax.swing.SwingUtilities;

/**
 * Base of view modes. Mouse events of the view arrive here, are recorded, and are handed on in
 * world coordinates to the hooks (mousePressedLeft, mouseDraggedRight, …) subclasses override.
 */
public abstract class AbstractTool extends InputMode implements MouseListener, MouseMotionListener, MouseWheelListener,
		EventRecordingMode {
	/** The view the mode works in; the same as {@link #view}. */
	GraphView context;

	/**
	 * Stored here and returned by getChild.
	 */
	private AbstractTool child;

	private boolean childMode;

	private String name;

	/**
	 * Changed only through setRunning; isActive reports it.
	 */
	private boolean running;

	private boolean tracking;

	protected AbstractTool() {
	}

	protected AbstractTool(GraphView view) {
		setView(view);
	}

	public void setView(GraphView view) {
		this.view = view;
		// Both fields are set together, so context always equals view after any setView call.
		this.context = view;
	}

	public GraphView getView() { return view; }

	public Graph getGraph() { return view == null ? null : view.getGraph(); }

	public Graph graph() { return getGraph(); }

	public void setName(String name) { this.name = name; }

	public String getName() { return name; }

	public AbstractTool getChild() { return child; }

	public void setChild(AbstractTool child) { this.child = child; }

	/** Marks the mode as one that runs inside another mode. */
	public void setChildMode(boolean childMode) { this.childMode = childMode; }

	public boolean isChildMode() { return childMode; }

	/** True while the mode is in a gesture. */
	public boolean isActive() { return running; }

	public void setRunning(boolean running) { this.running = running; }

	public boolean isTracking() { return tracking; }

	public void setTracking(boolean tracking) { this.tracking = tracking; }

	public MouseEvent getLastPressEvent() { return lastPressEvent; }

	public MouseEvent getLastDragEvent() { return lastDragEvent; }

	public MouseEvent getLastReleaseEvent() { return lastReleaseEvent; }

	public MouseEvent getLastClickEvent() { return lastClickEvent; }

	/**
	 * Without a view there is no transform, so the raw component coordinates are passed on.
	 */
	private double x(MouseEvent e) { return view == null ? e.getX() : view.toWorldX(e.getX()); }

	private double y(MouseEvent e) { return view == null ? e.getY() : view.toWorldY(e.getY()); }

	// Swing events

	public void mousePressed(MouseEvent e) {
		// A disabled mode drops the event completely: it is neither stored nor passed to a hook.
		if (!enabled) return;
		lastPressEvent = e;
		recordModifiers(e);
		// A middle-button press also goes to mousePressedLeft.
		if (SwingUtilities.isRightMouseButton(e)) mousePressedRight(x(e), y(e)); else mousePressedLeft(x(e), y(e));
	}

	public void mouseDragged(MouseEvent e) {
		if (!enabled) return;
		lastDragEvent = e;
		recordModifiers(e);
		if (SwingUtilities.isRightMouseButton(e)) mouseDraggedRight(x(e), y(e)); else mouseDraggedLeft(x(e), y(e));
	}

	public void mouseReleased(MouseEvent e) {
		if (!enabled) return;
		lastReleaseEvent = e;
		recordModifiers(e);
		if (SwingUtilities.isRightMouseButton(e)) mouseReleasedRight(x(e), y(e)); else mouseReleasedLeft(x(e), y(e));
	}

	public void mouseMoved(MouseEvent e) {
		if (!enabled) return;
		lastMoveEvent = e;
		recordModifiers(e);
		mouseMoved(x(e), y(e));
	}

	public void mouseClicked(MouseEvent e) {
		if (!enabled) return;
		lastClickEvent = e;
		// Unlike the other callbacks, a click does not record its modifiers.
		mouseClicked(x(e), y(e));
	}

	/**
	 * Entering, leaving and wheel events are ignored; subclasses must override these Swing methods
	 * to handle them.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
	}

	// hooks in world coordinates

	public void mousePressedLeft(double x, double y) {
	}

	public void mousePressedRight(double x, double y) {
	}

	public void mouseDraggedLeft(double x, double y) {
	}

	public void mouseDraggedRight(double x, double y) {
	}

	public void mouseReleasedLeft(double x, double y) {
	}

	public void mouseReleasedRight(double x, double y) {
	}

	public void mouseMoved(double x, double y) {
	}

	public void mouseClicked(double x, double y) {
	}
}
