/*
 * Checks AutoScroller on a 200 x 200 view: a drag near the border makes the view's region scroll
 * on its own over time until the mouse is released. The tests sleep and poll because the scrolling
 * happens while the test thread is not sending events.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.dnd.Autoscroll;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class AutoScrollerTest {
	/** A view that offers GraphView's autoscroll methods to drag-and-drop. */
	static class ScrollView extends GraphView implements Autoscroll {
	}

	private final GraphView view = new ScrollView();
	private final AutoScroller scroller = new AutoScroller();

	public AutoScrollerTest() {
		view.setSize(200, 200);
		view.addMode(scroller);
	}

	private void drag(int x, int y) {
		scroller.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 1, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private double viewX() { return view.getRegion().getX(); }

	@Test
	public void dragsInTheBorderScrollUntilTheRelease() throws Exception {
		// A drag at the centre lies outside the border, so the region stays at x 0.
		drag(100, 100);
		Thread.sleep(400);
		assertEquals(0, viewX(), 0);

		// 5 pixels from the left: 15 into the 20 pixel border
		drag(5, 100);
		// Polls for up to about two seconds until the region has scrolled at least 60 to the left.
		for (int i = 0; i < 200 && viewX() > -60; i++) Thread.sleep(10);
		assertTrue(viewX() <= -60);
		assertEquals(0, view.getRegion().getY(), 0);

		scroller.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 2, 0, 5, 100, 1, false, MouseEvent.BUTTON1));
		Thread.sleep(150);
		// The short wait lets any step still running finish before the position is taken as final.
		double stopped = viewX();
		Thread.sleep(300);
		assertEquals(stopped, viewX(), 0);
	}

	@Test
	public void aReleasedScrollerIgnoresDrags() throws Exception {
		// After release, even a direct startAutoScroll call scrolls nothing.
		scroller.release();
		scroller.startAutoScroll(-15, 0, new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 1, 0, 5, 100, 1, false, MouseEvent.BUTTON1));
		Thread.sleep(400);
		assertEquals(0, viewX(), 0);
	}
}
