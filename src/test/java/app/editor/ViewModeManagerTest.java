/*
 * Drives a ViewModeManager that keeps its active mode attached to the current GraphView of a
 * controlling GraphTool. setModeExclusive replaces the mode and empties the push stack. pushMode
 * and popMode swap a child mode on and off. Each change fires a "Mode" property event, logged into
 * events as "Mode:old>new". When the controller's current view changes, the manager moves the mode
 * to the new view. Replacing the controller detaches the mode from the old controller's view and
 * stops listening to that controller.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class ViewModeManagerTest {
	private final GraphView first = new GraphView(), second = new GraphView();
	private final GraphTool tool = new GraphTool(first);
	/**
	 * The manager starts on tool, whose current view is first, so modes are attached to first
	 * until the view changes.
	 */
	private final ViewModeManager manager = new ViewModeManager(tool);
	private final AbstractTool edit = new EditMode(), move = new MoveSelectionMode();
	private final List<String> events = new ArrayList<>();

	public ViewModeManagerTest() {
		// Installed in the constructor so every call in every test is logged; name() turns the two
		// modes into short labels and anything else into String.valueOf, so a missing mode prints
		// as "null".
		manager.addModeListener(e -> events.add(e.getPropertyName() + ":" + name(e.getOldValue()) + ">" + name(e.getNewValue())));
	}

	private String name(Object mode) { return mode == edit ? "edit" : mode == move ? "move" : String.valueOf(mode); }

	/**
	 * Copies the view's raw Iterator into a list so it can be compared with List.of.
	 */
	private static List<Object> modes(GraphView view) {
		List<Object> list = new ArrayList<>();
		for (Iterator it = view.getViewModes(); it.hasNext();) list.add(it.next());
		return list;
	}

	@Test
	public void modesAreSetPushedPoppedAndFollowTheCurrentView() {
		manager.setModeExclusive(edit);
		assertEquals(List.of(edit), modes(first));
		assertSame(first, edit.getView());

		manager.pushMode(move);
		// A pushed mode is flagged as a child, and while it is on top the view holds only move,
		// not edit.
		assertTrue(move.isChildMode());
		assertEquals(List.of(move), modes(first));
		manager.popMode();
		assertEquals(List.of(edit), modes(first));
		assertSame(edit, manager.getMode());
		// One event each for the first set (from null), the push and the pop.
		assertEquals(List.of("Mode:null>edit", "Mode:edit>move", "Mode:move>edit"), events);

		// Switching the view detaches edit from first, attaches it to second and updates
		// edit.getView().
		tool.setCurrentView(second);
		assertEquals(List.of(), modes(first));
		assertEquals(List.of(edit), modes(second));
		assertSame(second, edit.getView());

		// a view that is not a GraphView leaves the mode unattached until a GraphView is current
		tool.setCurrentView(null);
		// A null view leaves no view holding the mode, yet the manager keeps it and reattaches it
		// once first is current again.
		assertEquals(List.of(), modes(second));
		tool.setCurrentView(first);
		assertEquals(List.of(edit), modes(first));
	}

	@Test
	public void popWithoutPushIsRefusedAndExclusiveClearsTheStack() {
		// Popping with nothing pushed throws EmptyStackException.
		try {
			manager.popMode();
			fail();
		} catch (EmptyStackException expected) {
		}
		manager.pushMode(move);
		// Setting a mode exclusively drops the pushed move, so the next pop fails again and first
		// shows edit alone.
		manager.setModeExclusive(edit);
		try {
			manager.popMode();
			fail();
		} catch (EmptyStackException expected) {
		}
		assertEquals(List.of(edit), modes(first));
	}

	@Test
	public void anOldControllerNoLongerMovesTheMode() {
		manager.setModeExclusive(edit);
		GraphTool other = new GraphTool(second);
		// A new controller moves the mode from first to the new controller's view, second.
		manager.setController(other);
		assertSame(other, manager.getController());
		assertEquals(List.of(), modes(first));
		assertEquals(List.of(edit), modes(second));

		// View changes on the old tool no longer reach the manager, so edit stays on second.
		tool.setCurrentView(new GraphView());
		assertEquals(List.of(edit), modes(second));

		// A null controller detaches the mode, and later view changes on the former controller
		// leave first without edit.
		manager.setController(null);
		assertNull(manager.getController());
		assertEquals(List.of(), modes(second));
		other.setCurrentView(first);
		assertFalse(modes(first).contains(edit));
	}
}
