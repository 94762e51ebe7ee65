package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.DataHolder;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.EdgeKeys;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.List;

public class PolylineRouterStageTest {
	/** The length of the way the two routes share from their common end on. */
	private static double shared(boolean atTarget, boolean grouped) {
		LayoutGraph g = new LayoutGraph();
		Node2 s = RouterFixture.node(g, 0, 0, 30, 30);
		Node2 t1 = RouterFixture.node(g, 300, -150, 30, 30), t2 = RouterFixture.node(g, 300, 150, 30, 30);
		// walls round s leave the way east open only
		RouterFixture.node(g, -20, -40, 80, 20);
		RouterFixture.node(g, -20, 50, 80, 20);
		RouterFixture.node(g, -40, -40, 20, 110);
		Edge2 e1 = atTarget ? g.createEdge(t1, s) : g.createEdge(s, t1), e2 = atTarget ? g.createEdge(t2, s) : g.createEdge(s, t2);
		DataHolder groups = RouterFixture.map(g, atTarget ? EdgeKeys.TARGET_GROUP : EdgeKeys.SOURCE_GROUP);
		if (grouped) {
			groups.set(e1, "g");
			groups.set(e2, "g");
		}
		// a map of the user's own cost models is kept
		DataHolder costs = grouped ? RouterFixture.map(g, RouterSettings.COST_MODEL_KEY) : null;
		new Router().doLayout(g);
		assertSame(groups, g.getDataProvider(atTarget ? EdgeKeys.TARGET_GROUP : EdgeKeys.SOURCE_GROUP));
		assertNull(g.getDataProvider(RouterSettings.LAYOUT_KEY));
		assertSame(costs, g.getDataProvider(RouterSettings.COST_MODEL_KEY));
		List<Point> p1 = RouterFixture.path(g, e1), p2 = RouterFixture.path(g, e2);
		if (atTarget) {
			java.util.Collections.reverse(p1);
			java.util.Collections.reverse(p2);
		}
		assertTrue(RouterFixture.orthogonal(p1) && RouterFixture.orthogonal(p2));
		double length = 0;
		for (int i = 0; i + 1 < Math.min(p1.size(), p2.size()) && p1.get(i).equals(p2.get(i)); i++) {
			Point a = p1.get(i), b = p1.get(i + 1), c = p2.get(i + 1);
			// the shared part of the i-th segments: both run the same way from the same point
			boolean sameWay = Math.signum(b.x - a.x) == Math.signum(c.x - a.x) && Math.signum(b.y - a.y) == Math.signum(c.y - a.y);
			if (!sameWay) break;
			length += Math.min(a.distanceTo(b.x, b.y), a.distanceTo(c.x, c.y));
		}
		return length;
	}

	@Test
	public void groupedEdgesShareTheirWay() {
		assertEquals(0, shared(false, false), 1e-6);
		assertTrue(shared(false, true) > 20);
		assertEquals(0, shared(true, false), 1e-6);
		assertTrue(shared(true, true) > 20);
	}
}
