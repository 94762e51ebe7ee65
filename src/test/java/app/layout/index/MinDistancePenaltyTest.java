package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.detect.Detector;
import java.util.List;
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

	@Test
	public void aNodeBesideTheWayIsKeptAwayFromFarFromTheOrigin() {
		// a can leave only north, past the small node, or west; b lies below a; the detector blocks the walls
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 300, 300, 30, 30), b = RouterFixture.node(g, 300, 600, 30, 30);
		RouterFixture.node(g, 330, 240, 20, 20);
		List<Node2> walls = List.of(RouterFixture.node(g, 250, 200, 20, 160), RouterFixture.node(g, 330, 280, 20, 80),
				RouterFixture.node(g, 250, 360, 100, 20));
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		router.setMinDistanceWeight(100);
		router.setDetector(walls::contains);
		router.doLayout(g);
		for (Point p : RouterFixture.path(g, e)) assertTrue(p.x <= 315);
	}
}
