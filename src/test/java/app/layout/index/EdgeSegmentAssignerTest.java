/*
 * Checks that routing a selected edge takes account of fixed edges that stay put. The first case
 * gives a far-away edge a segment across the way under SEGMENTS_KEY. The second gives it real
 * bends that draw a U, then counts which parts of the U the route crosses.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.geom.PathSegment;
import app.geom.Point;
import app.graph.EventList;
import app.graph.Edge2;
import app.graph.Node2;
import org.junit.Test;
import strip.LayoutGraph;

public class EdgeSegmentAssignerTest {
	private static boolean crossesFixedSegment(int segmentMode) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Node2 c = RouterFixture.node(g, 400, 300, 30, 30), d = RouterFixture.node(g, 500, 300, 30, 30);
		Edge2 e = g.createEdge(a, b), fixed = g.createEdge(c, d);
		// The segment from (115, 10) to (115, 60) lies across the straight way from a to b at y
		// 15, even though c and d sit far off.
		RouterFixture.map(g, RouterSettings.SEGMENTS_KEY).set(fixed,
				new PathSegment[] { new PathSegment(new Point(115, 10), new Point(115, 60)) });
		RouterFixture.map(g, RouterSettings.SELECTED_EDGES).setBool(e, true);
		Router router = new Router();
		router.setMode((byte) 1);
		router.setSegmentMode(segmentMode);
		router.doLayout(g);
		// A 2-wide box around x 115 catches any route that runs through the fixed segment.
		return RouterFixture.enters(RouterFixture.path(g, e), new BoundsRect(114, 10, 2, 50));
	}

	@Test
	public void routesRespectTheSegmentsOfFixedEdges() {
		// With segment mode 0 the route crosses the fixed segment, and with mode 1 it goes around.
		assertTrue(crossesFixedSegment(0));
		assertFalse(crossesFixedSegment(1));
	}

	/** Which of the U's two legs and bottom the route from a to b runs through; c and d close the U's top. */
	private static int crossedParts(double bx, double by) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 20), b = RouterFixture.node(g, bx, by, 30, 20);
		Node2 c = RouterFixture.node(g, 110, -200, 80, 30), d = RouterFixture.node(g, 180, -200, 140, 30);
		Edge2 e = g.createEdge(a, b), fixed = g.createEdge(c, d);
		EventList bends = new EventList();
		bends.add(new Point(150, 25));
		bends.add(new Point(250, 25));
		// Here the fixed edge gets bends instead of segments: its route drops to (150, 25), runs
		// to (250, 25) and rises to d.
		g.setPoints(fixed, bends);
		RouterFixture.map(g, RouterSettings.SELECTED_EDGES).setBool(e, true);
		Router router = new Router();
		router.setMode((byte) 1);
		router.doLayout(g);
		int n = 0;
		// Three boxes, 10 wide, surround the left leg, the right leg and the bottom, so each part
		// the route crosses adds one.
		for (BoundsRect part : new BoundsRect[] { new BoundsRect(145, -170, 10, 190), new BoundsRect(245, -170, 10, 190),
				new BoundsRect(155, 20, 90, 10) })
			if (RouterFixture.enters(RouterFixture.path(g, e), part)) n++;
		return n;
	}

	@Test
	public void routesCrossAFixedEdgeWithBendsOnlyWhereTheyMust() {
		// At (300, 0) b lies outside the U and needs no crossing. At (185, -60) it lies between
		// the legs, so exactly one part must be crossed.
		assertEquals(0, crossedParts(300, 0));
		assertEquals(1, crossedParts(185, -60));
	}
}
