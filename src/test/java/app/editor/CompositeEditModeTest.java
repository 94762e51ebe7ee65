/*
 * Checks CompositeEditMode, which sends each ToolEvent to one of its EditHandlers: a press goes to
 * the first handler in order that accepts it, and the events that follow go to that handler until
 * it stops. The first two tests use SquareHandler, which logs events as id@x. The last two cover
 * DragHandOverHandler: a drag recorded by a plain AbstractTool is replayed on a MoveSelectionMode,
 * found either added to the view or as the recorder's child.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Node2;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CompositeEditModeTest {
	/** A handler for the square [0, size) that takes presses inside it and stops on a release. */
	static class SquareHandler extends ObservableToggle implements EditHandler {
		final int size;
		final Cursor cursor;
		/**
		 * Entries are the AWT event id and the truncated x, so 501, 506 and 502 are press, drag
		 * and release.
		 */
		final List<String> seen = new ArrayList<>();
		GraphView view;

		SquareHandler(int size, Cursor cursor) {
			this.size = size;
			this.cursor = cursor;
		}

		/**
		 * Only stores the view; the second test's null check shows that beginEdit and start alone
		 * do not attach this handler.
		 */
		public void attach(GraphView v, CompositeEditMode mode, GraphElement element) { view = v; }

		public boolean containsPoint(double x, double y) { return x >= 0 && y >= 0 && x < size && y < size; }

		/**
		 * Only presses are accepted, so a move is never taken by any SquareHandler.
		 */
		public boolean accepts(ToolEvent e) { return e.getId() == MouseEvent.MOUSE_PRESSED && containsPoint(e.getX(), e.getY()); }

		public void handle(ToolEvent e) {
			seen.add(e.getId() + "@" + (int) e.getX());
			// Stopping on release ends the gesture, so the next press is matched against the
			// handlers again.
			if (e.getId() == MouseEvent.MOUSE_RELEASED) stop();
		}

		public Cursor cursorFor(ToolEvent e) { return cursor; }
	}

	private final GraphView view = new GraphView();
	private final CompositeEditMode mode = new CompositeEditMode();

	private ToolEvent event(int id, double x, double y) { return new ToolEvent(this, id, MouseEvent.BUTTON1, x, y); }

	@Test
	public void aGestureGoesToTheFirstHandlerThatTakesItUntilItStops() {
		SquareHandler small = new SquareHandler(10, null), large = new SquareHandler(100, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		mode.addHandler(small);
		mode.addHandler(large);
		assertEquals(2, mode.getHandlers().size());

		assertSame(mode, mode.beginEdit(null, view, 5, 5, null));
		mode.start();
		// (5, 5) lies in both squares; small wins because it was added first.
		mode.dispatchEvent(event(MouseEvent.MOUSE_PRESSED, 5, 5));
		assertTrue(small.isRunning());
		mode.dispatchEvent(event(MouseEvent.MOUSE_DRAGGED, 50, 50));
		// The drag and release fall outside small's square but still reach it because it is
		// running.
		mode.dispatchEvent(event(MouseEvent.MOUSE_RELEASED, 60, 60));
		assertEquals(List.of("501@5", "506@50", "502@60"), small.seen);
		assertFalse(small.isRunning());
		assertEquals(List.of(), large.seen);

		// no handler takes a move: the first accepting handler with a cursor sets it
		mode.dispatchEvent(event(MouseEvent.MOUSE_MOVED, 50, 50));
		// Nothing takes the move at (50, 50), yet large contains the point and gives the hand
		// cursor.
		assertEquals(Cursor.HAND_CURSOR, view.getCursor().getType());
		assertTrue(mode.isRunning());
		mode.dispatchEvent(event(MouseEvent.MOUSE_PRESSED, 50, 50));
		assertTrue(large.isRunning());
		assertEquals(List.of("501@50"), large.seen);
	}

	@Test
	public void nothingAcceptingStopsTheMode() {
		SquareHandler small = new SquareHandler(10, null);
		mode.addHandler(small);
		// No handler contains (50, 50), so there is nothing to edit and beginEdit returns null.
		assertNull(mode.beginEdit(null, view, 50, 50, null));
		assertSame(mode, mode.beginEdit(null, view, 1, 1, null));
		mode.start();
		mode.dispatchEvent(event(MouseEvent.MOUSE_MOVED, 50, 50));
		assertFalse(mode.isRunning());
		assertNull(small.view);
		assertEquals(Cursor.DEFAULT_CURSOR, view.getCursor().getType());

		// A disabled mode, or one with no handlers, begins no edit.
		mode.setEnabled(false);
		assertNull(mode.beginEdit(null, view, 1, 1, null));
		mode.setEnabled(true);
		mode.removeHandler(small);
		assertNull(mode.beginEdit(null, view, 1, 1, null));
	}

	// DragHandOverHandler hands a drag over to the move mode

	private final Graph graph = view.getGraph();
	private final AbstractTool recorder = new AbstractTool() {
	};

	private MouseEvent mouse(int id, long when, int mask, int x, int y, int button) {
		return new MouseEvent(view, id, when, mask, x, y, 1, false, button);
	}

	/**
	 * Creates a node at the origin, lets the recorder see a press at (10, 10) and a drag to (50,
	 * 30), then starts the mode with the hand-over handler first.
	 */
	private Node2 recordDrag() {
		Node2 node = graph.createNode();
		view.addMode(recorder);
		recorder.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 1, InputEvent.BUTTON1_DOWN_MASK, 10, 10, MouseEvent.BUTTON1));
		recorder.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 2, InputEvent.BUTTON1_DOWN_MASK, 50, 30, MouseEvent.BUTTON1));
		// DragHandOverHandler accepts no position of its own: the edit handle after it does
		mode.addHandler(new DragHandOverHandler());
		mode.addHandler(new SquareHandler(100, null));
		assertSame(mode, mode.beginEdit(null, view, 10, 10, null));
		mode.start();
		return node;
	}

	@Test
	public void aDragIsReplayedOnTheMoveMode() {
		Node2 node = recordDrag();
		MoveSelectionMode move = new MoveSelectionMode();
		view.addMode(move);
		mode.dispatchEvent(new ToolEvent(recorder, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, 50, 30));
		// The node has moved by the recorded drag, 40 right and 20 down, and is selected; the mode
		// has stopped but stays enabled.
		assertEquals(40, graph.getCell(node).getX(), 0);
		assertEquals(20, graph.getCell(node).getY(), 0);
		assertTrue(graph.isSelected(node));
		assertTrue(mode.isEnabled());
		assertFalse(mode.isRunning());
	}

	@Test
	public void aLeftClickOrAMissingMoveModeReplaysNothing() {
		Node2 node = recordDrag();
		mode.dispatchEvent(new ToolEvent(recorder, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, 50, 30));
		// With no move mode reachable, the node stays at x 0.
		assertEquals(0, graph.getCell(node).getX(), 0);
		assertTrue(mode.isEnabled());

		// the move mode is found through the recorder's child chain
		recorder.setChild(new MoveSelectionMode(view));
		mode.beginEdit(null, view, 10, 10, null);
		mode.start();
		// A left click is not a trigger: nothing moves and the mode keeps running.
		mode.dispatchEvent(new ToolEvent(recorder, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 10, 10));
		assertEquals(0, graph.getCell(node).getX(), 0);
		assertTrue(mode.isRunning());

		// a click with another button is a trigger
		mode.dispatchEvent(new ToolEvent(recorder, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, 10, 10));
		assertEquals(40, graph.getCell(node).getX(), 0);
	}
}
