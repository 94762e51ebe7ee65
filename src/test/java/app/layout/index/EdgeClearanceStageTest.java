/*
 * Routes one edge past a block node that stands between its ends and measures how close the route
 * comes to the block. gap sets a global clearance and optionally the block's own Clearance, checks
 * whether any partition cell lists the block under clearanceNodes, and returns the smallest
 * sampled distance from the route to the block's box.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.Clearance;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.List;

public class EdgeClearanceStageTest {
	private static double gap(double clearance, Clearance own) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Node2 block = RouterFixture.node(g, 90, -40, 50, 110);
		if (own != null) RouterFixture.map(g, Clearance.KEY).set(block, own);
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		router.setClearance(clearance);
		// The listener must be added before doLayout, since it only collects the cells reported
		// during the run.
		List<PartitionCell> cells = RouterFixture.cells(router);
		router.doLayout(g);
		BoundsRect box = g.nodeBounds(block);
		boolean listed = false;
		for (PartitionCell c : cells) listed |= ((List) c.getData(NodeKeys.clearanceNodes)).contains(block);
		// The block is listed exactly when some clearance applies to it, either a global one above
		// zero or its own.
		assertEquals(clearance > 0 || own != null, listed);
		return RouterFixture.distance(RouterFixture.path(g, e), box);
	}

	@Test
	public void routesKeepTheGlobalAndTheNodeClearance() {
		assertTrue(gap(0, null) < 25);
		assertTrue(gap(25, null) >= 25 - 1e-6);
		assertTrue(gap(0, new Clearance(40, 40, 40, 40)) >= 40 - 1e-6);
	}
}
