/*
 * Gives a fixed edge a source port pushed out of its node onto the way of the selected edge e. It
 * reports whether e's route comes within 0.5 of that port, with and without a north port
 * constraint on the fixed edge.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import org.junit.Test;
import strip.LayoutGraph;
import strip.PortConstraint;
import strip.PortDataKeys;

public class ObstacleStageTest {
	private static boolean hitsPort(boolean constrained) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Node2 c = RouterFixture.node(g, 100, 100, 30, 30), d = RouterFixture.node(g, 100, 300, 30, 30);
		Edge2 e = g.createEdge(a, b), fixed = g.createEdge(c, d);
		// The port of the fixed edge sticks out of its node, into the way from a to b.
		g.setSourceOffset(fixed, new Point(0, -100));
		if (constrained) RouterFixture.map(g, PortDataKeys.SOURCE_CONSTRAINTS).set(fixed, PortConstraint.create(PortConstraint.NORTH, true));
		RouterFixture.map(g, RouterSettings.SELECTED_EDGES).setBool(e, true);
		Router router = new Router();
		router.setMode((byte) 1);
		router.setSegmentMode(0);
		router.doLayout(g);
		// The point (115, 15) is c's center (115, 115) moved by the offset (0, -100), and it lies
		// on the straight line from a to b at y 15.
		return RouterFixture.distance(RouterFixture.path(g, e), new BoundsRect(115, 15, 0, 0)) < 0.5;
	}

	@Test
	public void routesKeepClearOfPortsOutsideTheirNode() {
		// An unconstrained port is run through; a constrained one is kept clear of.
		assertTrue(hitsPort(false));
		assertFalse(hitsPort(true));
	}
}
