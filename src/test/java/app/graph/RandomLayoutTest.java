/*
 * Puts six nodes far outside a zoomed and scrolled 400 × 300 view and runs the random layout
 * twice. Each node box must land inside the view's visible region, and the second run must change
 * at least one x position.
 */
package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import app.editor.Graph;
import app.editor.GraphView;
import java.awt.geom.Rectangle2D;
import org.junit.Test;

/** Random layout keeps the nodes inside the view's visible area; new seeds give new layouts. */
public class RandomLayoutTest {
	@Test
	public void nodesInsideVisibleArea() throws Exception {
		Graph g = new Graph();
		Node2[] nodes = new Node2[6];
		for (int i = 0; i < nodes.length; i++) nodes[i] = node(g, -500, -500);
		GraphView view = new GraphView(g);
		view.setSize(400, 300);
		view.setZoom(2);
		view.setViewPoint(100, 50);
		Rectangle2D visible = view.getRegion();

		RandomLayout random = new RandomLayout();
		random.run(g);
		double[] first = new double[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			assertTrue(visible.contains(box(g, nodes[i])));
			first[i] = g.getNodeBox(nodes[i]).getX();
		}
		// The pause separates the two runs in time, because the test expects the second run to use
		// a new seed.
		Thread.sleep(5);
		random.run(g);
		boolean moved = false;
		for (int i = 0; i < nodes.length; i++) moved |= first[i] != g.getNodeBox(nodes[i]).getX();
		assertTrue(moved);
	}
}
