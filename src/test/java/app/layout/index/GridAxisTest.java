/*
 * Checks GridAxis snapping arithmetic on its own, then checks that a router given an axis puts
 * every segment of a route on grid lines.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.List;

public class GridAxisTest {
	@Test
	public void snapsToGridLines() {
		GridAxis axis = new GridAxis(0, 5, 10);
		assertEquals(new Interval(20, 40), axis.snapInterval(new Interval(20, 45), true));
		assertNull(axis.snapInterval(new Interval(21, 29), true));
		// 22 snaps to 20 when the track's flag is false and to 25 when it is true. Likewise 28
		// lies 3 from 25, so the true case measures from lines offset by 5.
		assertEquals(20, axis.snapToTrack(22, new Track(0, 100, 7, false)), 1e-9);
		assertEquals(25, axis.snapToTrack(22, new Track(0, 100, 7, true)), 1e-9);
		assertEquals(3, axis.distanceToGrid(28, new Track(0, 100, 7, true)), 1e-9);
		assertTrue(axis.fits(new Interval(20, 31), true));
		assertFalse(axis.fits(new Interval(21, 29), true));
		assertEquals("Grid[(0.0;5.0); 10.0]", axis.toString());
	}

	@Test
	public void routesRunOnTheGrid() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 3, 7, 30, 30), b = RouterFixture.node(g, 203, 157, 30, 30);
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		router.doLayout(g);
		// Without an axis, the second route point, pushed by a's corner at (3, 7), is off the
		// 10-grid.
		assertNotEquals(0, RouterFixture.path(g, e).get(1).x % 10, 1e-6);
		router.setGridAxis(new GridAxis(0, 0, 10));
		router.doLayout(g);
		List<Point> pts = RouterFixture.path(g, e);
		assertTrue(RouterFixture.orthogonal(pts));
		for (int i = 0; i + 1 < pts.size(); i++) {
			Point p = pts.get(i), q = pts.get(i + 1);
			// A vertical segment sits on its x and a horizontal one on its y. IEEEremainder is
			// near zero even just below a multiple of 10, where % would give nearly 10.
			double at = p.x == q.x ? p.x : p.y;
			assertEquals(0, Math.IEEEremainder(at, 10), 1e-6);
		}
	}
}
