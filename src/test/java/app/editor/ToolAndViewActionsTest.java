/*
 * Checks that ToolAction and ViewActionAdapter forward their work to an ActionHost. The inner Host
 * stub records what the actions ask for: the tool byte and view given to perform, and the view it
 * hands out from createView. The last test calls the static ActionHost lookups directly. It checks
 * that a view is found from the event source, from a Swing ancestor of the source, or from the
 * fallback argument.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;
import javax.swing.JButton;
import org.junit.Test;

/** ToolAction and ViewActionAdapter hand their work to the host; actions find their view. */
public class ToolAndViewActionsTest {
	/**
	 * A view shared by the Host stub and the assertions; JUnit 4 builds a new test object for each
	 * test method, so each test gets a fresh view.
	 */
	private final GraphView view = new GraphView();

	/** Records what the actions ask of it. */
	private final class Host implements ActionHost {
		/**
		 * Stays 0 until perform runs, so the later check for 1 shows that the action really called
		 * perform.
		 */
		byte tool;

		GraphView performedOn, created;

		public void perform(byte t, GraphView v) {
			tool = t;
			performedOn = v;
		}

		/**
		 * Delegates to the static lookup with no fallback view, so the event source alone decides
		 * the result.
		 */
		public GraphView resolveView(ActionEvent e) { return ActionHost.findView(e, null); }

		/**
		 * Ignores the event and keeps the returned view in created, so the test can see which view
		 * the adapter asked for.
		 */
		public GraphView createView(ActionEvent e) { return created = view; }
	}

	@Test
	public void toolActionSwitchesTheResolvedViewToToolOne() {
		Host host = new Host();
		// The event source is the view itself, which lets resolution find the view directly; the
		// "Select" action must ask for tool 1.
		new ToolAction(host, "Select").actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "tool"));
		assertEquals(1, host.tool);
		assertSame(view, host.performedOn);
	}

	@Test
	public void viewActionAdapterGetsItsViewFromTheHost() {
		Host host = new Host();
		// The source is the test object, not a component, so the only view the adapter can get is
		// the one from createView.
		new ViewActionAdapter(host).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "view"));
		assertSame(view, host.created);
	}

	@Test
	public void theViewOfAnEventIsItsSourceItsAncestorOrTheFallback() {
		JButton button = new JButton();
		// Nests the button inside the view, so findView has to climb from the source to its
		// ancestor.
		view.add(button);
		GraphView other = new GraphView();
		assertSame(view, ActionHost.findView(new ActionEvent(button, 0, "x"), other));
		assertSame(view, ActionHost.viewOf(new ActionEvent(view, 0, "x"), other));
		// A String source is no component, so resolveView returns the fallback.
		assertSame(other, ActionHost.resolveView(new ActionEvent("menu", 0, "x"), other));
		// A null event with a null fallback yields null rather than throwing.
		assertNull(ActionHost.findView(null, null));
	}
}
