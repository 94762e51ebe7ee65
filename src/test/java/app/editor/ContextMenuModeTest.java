/*
 * Tests a right-click context-menu mode and the popup-menu handler that drives it. When a menu
 * hides, the handler stores a hide task as the mode's callback, and the task runs later on the
 * event thread. The task ends the mode and clears the callback, unless a menu was shown again
 * before it ran.
 */
package app.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import org.junit.Test;

public class ContextMenuModeTest {
	private final GraphView view = new GraphView();
	private final ContextMenuMode mode = new ContextMenuMode();

	@Test
	public void noMenuMeansNoGestureAndAClosedMenuEndsTheMode() throws Exception {
		view.addMode(mode);
		// Right-button press flagged as a popup trigger; with no menu set up, the mode does not
		// become active.
		mode.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		assertFalse(mode.isActive());

		// a menu that showed and closed (on the event thread, as menus do): the hide task runs later there
		JPopupMenu menu = new JPopupMenu();
		PopupMenuHandler handler = new PopupMenuHandler(mode);
		menu.addPopupMenuListener(handler);
		// Marks the mode as running, as it would be while a menu is open.
		mode.setRunning(true);
		handler.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
		// Showing a menu queues no hide task.
		assertNull(ContextMenuMode.getPopupCallback(mode));
		SwingUtilities.invokeAndWait(() -> {
			handler.popupMenuWillBecomeInvisible(new PopupMenuEvent(menu));
			assertTrue(ContextMenuMode.getPopupCallback(mode) instanceof HideMenuTask);
		});
		// An empty task on the event thread only returns after the earlier queued hide task has
		// run.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(mode.isActive());
		assertNull(ContextMenuMode.getPopupCallback(mode));
	}

	@Test
	public void aMenuOpenedBeforeTheHideTaskRunsKeepsTheModeRunning() {
		PopupMenuHandler first = new PopupMenuHandler(mode);
		mode.setRunning(true);
		// The hide task is queued first, then a menu is shown again before the task runs, so
		// running it leaves the mode active.
		HideMenuTask hide = new HideMenuTask(first);
		ContextMenuMode.setPopupCallback(mode, hide);
		first.popupMenuWillBecomeVisible(new PopupMenuEvent(new JPopupMenu()));
		hide.run();
		assertTrue(mode.isActive());
	}
}
