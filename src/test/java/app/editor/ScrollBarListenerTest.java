/*
 * Checks that a graph view's scroll bars and its view point stay in step at scale 2, where a bar
 * value equals a view point coordinate times the scale.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScrollBarListenerTest {
	@Test
	public void theViewPointFollowsTheBars() {
		Graph graph = new Graph();
		Cell far = new Cell();
		far.setLocation(600, 400);
		far.setSize(40, 40);
		graph.createNode(far);
		GraphView view = new GraphView(graph);
		view.setSize(200, 100);
		view.setScale(2);
		// The node reaches x 600 + 40 = 640, and 640 × 2 = 1280.
		assertEquals(1280, view.horizontalBar().getMaximum());
		view.horizontalBar().setValue(300);
		view.verticalBar().setValue(150);
		// The bar values 300 and 150 divided by the scale 2 give the view point (150, 75).
		assertEquals(150, view.getViewPoint().getX(), 1e-9);
		assertEquals(75, view.getViewPoint().getY(), 1e-9);
		view.setViewPoint(10, 20);
		// The view point (10, 20) times 2 gives the bar values 20 and 40.
		assertEquals(20, view.horizontalBar().getValue());
		assertEquals(40, view.verticalBar().getValue());
	}
}
