/*
 * Checks how node labels feed into routing. One case has a label lying on the way and reports
 * whether the route enters it. The other has a label inside its node and checks whether cells list
 * it under nodeCrossingLabels, depending on setSkipContained.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.NodeLabelLayout;
import org.junit.Test;
import strip.LayoutGraph;

public class NodeCrossingCostsTest {
	private static boolean crossesLabel(boolean nodeCrossing, BoundsRect box) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Node2 c = RouterFixture.node(g, 100, 100, 30, 30);
		Edge2 e = g.createEdge(a, b);
		g.setNodeLabels(c, new NodeLabelLayout() {
			public BoundsRect getBounds() { return box; }
		});
		Router router = new Router();
		router.setNodeCrossing(nodeCrossing);
		router.doLayout(g);
		return RouterFixture.enters(RouterFixture.path(g, e), box);
	}

	@Test
	public void routesAvoidNodeLabelsWhenTheyCan() {
		// The box spans x 100 to 130 and y 5 to 25, across the straight way at y 15 from a to b.
		// Its node c sits well below, at y 100.
		BoundsRect away = new BoundsRect(100, 5, 30, 20);
		assertTrue(crossesLabel(false, away));
		assertFalse(crossesLabel(true, away));
	}

	@Test
	public void labelsInsideTheirNodeAreSkipped() {
		// a has no edges; the run still reports cells for the label check.
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30);
		g.setNodeLabels(a, new NodeLabelLayout() {
			// The label (5, 5) to (25, 25) lies wholly within a's box, which runs from 0 to 30.
			public BoundsRect getBounds() { return new BoundsRect(5, 5, 20, 20); }
		});
		Router router = new Router();
		router.setNodeCrossing(true);
		java.util.List<PartitionCell> cells = RouterFixture.cells(router);
		router.doLayout(g);
		for (PartitionCell cell : cells) assertNull(cell.getData(NodeKeys.nodeCrossingLabels));
		router.setSkipContained(false);
		// A fresh list keeps cells from the first run out of the second check.
		cells = RouterFixture.cells(router);
		router.doLayout(g);
		boolean listed = false;
		for (PartitionCell cell : cells) listed |= cell.getData(NodeKeys.nodeCrossingLabels) != null;
		assertTrue(listed);
	}
}
