/*
 * Routes only the selected edge e past an edge label with label crossing off and on, and reports
 * whether the route enters the label's box. The other edge, which owns a label, stays unrouted.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.geom.Placement;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.EdgeLabelLayout;
import org.junit.Test;
import strip.LayoutGraph;

public class LabelCrossingCostsTest {
	private static boolean crossesLabel(boolean labelCrossing) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Node2 c = RouterFixture.node(g, 0, 200, 30, 30), d = RouterFixture.node(g, 200, 200, 30, 30);
		Edge2 e = g.createEdge(a, b), other = g.createEdge(c, d);
		// The label of an edge that is not routed lies across the way from a to b.
		EdgeLabelLayout label = () -> new Placement(100, 25, 30, 20);
		g.setEdgeLabels(other, label);
		g.setEdgeLabels(e, () -> new Placement(100, 25, 30, 20));
		RouterFixture.map(g, RouterSettings.SELECTED_EDGES).setBool(e, true);
		Router router = new Router();
		router.setMode((byte) 1);
		router.setLabelCrossing(labelCrossing);
		router.doLayout(g);
		// The unselected edge keeps its straight two-point path.
		assertTrue(RouterFixture.path(g, other).size() == 2);
		return RouterFixture.enters(RouterFixture.path(g, e), new BoundsRect(100, 5, 30, 20));
	}

	@Test
	public void routesAvoidEdgeLabelsWhenTheyCan() {
		// With label crossing off the route runs through the label; with it on, the route avoids
		// the label.
		assertTrue(crossesLabel(false));
		assertFalse(crossesLabel(true));
	}
}
