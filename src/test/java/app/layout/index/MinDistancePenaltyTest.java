package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.detect.Detector;
import org.junit.Test;
import strip.LayoutGraph;

public class MinDistancePenaltyTest {
	/** The lowest point of the route from a to b around a wall; below the wall sits another node. */
	private static double lowest(double weight, Detector detector) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		RouterFixture.node(g, 100, 80, 30, 30);
		RouterFixture.node(g, 100, -50, 30, 110);
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		router.setMinDistanceWeight(weight);
		router.setDetector(detector);
		router.doLayout(g);
		double lowest = -Double.MAX_VALUE;
		for (Point p : RouterFixture.path(g, e)) lowest = Math.max(lowest, p.y);
		return lowest;
	}

	@Test
	public void routesKeepAwayFromNodesNotInTheirWay() {
		assertTrue(lowest(0, node -> false) > 60);
		assertTrue(lowest(100, node -> false) <= 30);
		// nodes the detector blocks are not kept away from
		assertTrue(lowest(100, node -> true) > 60);
	}
}
