/*
 * Checks ClickSelector's blocking waits: awaitClickedNode returns the node under a click, and
 * awaitClick returns after any click. Each test runs the waiting call on its own thread, waits
 * until that thread is WAITING, then feeds press and release events from the test thread and joins
 * the waiter.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Node2;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class ClickSelectorTest {
	private final GraphView view = new GraphView();
	private final ClickSelector selector = new ClickSelector();
	private final Node2 node = view.getGraph().createNode();

	public ClickSelectorTest() {
		view.addMode(selector);
	}

	/**
	 * A press followed by a release, with the positions given separately so a test can move the
	 * pointer between them.
	 */
	private void click(int pressX, int pressY, int releaseX, int releaseY) {
		selector.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 1, InputEvent.BUTTON1_DOWN_MASK, pressX, pressY, 1, false, MouseEvent.BUTTON1));
		selector.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 2, 0, releaseX, releaseY, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Polls for up to about a second; clicks sent before the waiter blocks would be ignored, as
	 * the first test shows.
	 */
	private static void awaitWaiting(Thread t) throws InterruptedException {
		for (int i = 0; i < 200 && t.getState() != Thread.State.WAITING; i++) Thread.sleep(5);
		assertEquals(Thread.State.WAITING, t.getState());
	}

	@Test
	public void aWaitingThreadGetsTheClickedNode() throws Exception {
		// a click before anyone waits is ignored
		click(10, 10, 10, 10);
		AtomicReference<Node2> result = new AtomicReference<>();
		Thread waiter = new Thread(() -> result.set(selector.awaitClickedNode()));
		waiter.start();
		awaitWaiting(waiter);

		click(100, 100, 100, 100); // empty space
		// A 10 pixel move between press and release is not a click, yet the one pixel move below
		// still is.
		click(10, 10, 20, 20); // a drag, not a click
		Thread.sleep(20);
		assertTrue(waiter.isAlive());

		click(10, 10, 11, 11);
		waiter.join(2000);
		assertFalse(waiter.isAlive());
		assertSame(node, result.get());
	}

	@Test
	public void aHiddenNodeIsPickedOnlyWhenTheViewHitTestsInvisibleElements() throws Exception {
		// The hidden node is not picked until the view's client property turns on hit-testing of
		// invisible elements.
		view.getGraph().getCell(node).setVisible(false);
		AtomicReference<Node2> result = new AtomicReference<>();
		Thread waiter = new Thread(() -> result.set(selector.awaitClickedNode()));
		waiter.start();
		awaitWaiting(waiter);
		click(10, 10, 10, 10);
		Thread.sleep(20);
		assertTrue(waiter.isAlive());

		view.putClientProperty("Graph2DView.hitTestInvisibleElements", Boolean.TRUE);
		click(10, 10, 10, 10);
		waiter.join(2000);
		assertSame(node, result.get());
	}

	@Test
	public void anyClickEndsAwaitClick() throws Exception {
		Thread waiter = new Thread(selector::awaitClick);
		waiter.start();
		awaitWaiting(waiter);
		// A click on empty space, one pixel off, still ends awaitClick.
		click(200, 200, 200, 201);
		waiter.join(2000);
		assertFalse(waiter.isAlive());
	}
}
