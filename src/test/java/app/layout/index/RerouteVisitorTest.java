/*
 * First drives RerouteVisitor by hand with edge parts of three edges and checks which edges get
 * queued and how often each is counted. Then checks that a full router run keeps two parallel
 * edges from sharing a line.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.PathSegment;
import app.geom.Point;
import app.graph.EdgeList;
import app.graph.DataHolder;
import app.graph.Edge2;
import app.graph.Node2;
import app.util.Maps;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.List;

public class RerouteVisitorTest {
	@Test
	public void overlappingEdgesAreQueuedOnceAndTouchingOnesCounted() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Edge2 e1 = g.createEdge(a, b), e2 = g.createEdge(a, b), e3 = g.createEdge(b, a);
		DataHolder routed = Maps.createMap(), marked = Maps.createMap(), weights = Maps.createMap();
		for (Edge2 e : new Edge2[] { e1, e2, e3 }) {
			routed.setBool(e, true);
			weights.set(e, new RouteCounter(null));
		}
		EdgeList queue = new EdgeList();
		// All three edges are marked routed and given a RouteCounter before any visit.
		RerouteVisitor v = new RerouteVisitor(new Router(), g, routed, marked, queue, weights);
		EdgePart p1 = new EdgePart(e1, new PathSegment(new Point(30, 15), new Point(200, 15)), 0);
		EdgePart p2 = new EdgePart(e2, new PathSegment(new Point(50, 15), new Point(100, 15)), 0);
		// e3's vertical part crosses e1's at (100, 15) but does not run along it.
		EdgePart p3 = new EdgePart(e3, new PathSegment(new Point(100, 0), new Point(100, 100)), 0);
		v.visit(p1, p2);
		v.visit(p2, p1);
		v.visit(p1, p3);
		// The e1/e2 overlap is visited in both orders, yet only e1 is queued, and once. The
		// touching e3 is counted but not queued.
		assertEquals(1, queue.size());
		assertSame(e1, queue.get(0));
		// parts meet in each of the three visits: e1 is in all of them
		assertEquals(3, ((RouteCounter) weights.get(e1)).totalExtent());
		// e2 appears in two visits and e3 in one.
		assertEquals(2, ((RouteCounter) weights.get(e2)).totalExtent());
		assertEquals(1, ((RouteCounter) weights.get(e3)).totalExtent());
	}

	@Test
	public void theRouterSeparatesOverlappingRoutes() {
		LayoutGraph g = new LayoutGraph();
		// The end nodes are 60 high, leaving room for two routes side by side.
		Node2 a = RouterFixture.node(g, 0, 0, 30, 60), b = RouterFixture.node(g, 200, 0, 30, 60);
		Edge2 e1 = g.createEdge(a, b), e2 = g.createEdge(a, b);
		new Router().doLayout(g);
		List<Point> p1 = RouterFixture.path(g, e1), p2 = RouterFixture.path(g, e2);
		assertTrue(RouterFixture.orthogonal(p1) && RouterFixture.orthogonal(p2));
		for (int i = 0; i + 1 < p1.size(); i++)
			for (int j = 0; j + 1 < p2.size(); j++) {
				PathSegment s = new PathSegment(p1.get(i), p1.get(i + 1)), t = new PathSegment(p2.get(j), p2.get(j + 1));
				// Two segments on the same row or the same column must not overlap.
				boolean sameLine = Router.rowOf(s) == Router.rowOf(t) || Router.columnOf(s) == Router.columnOf(t);
				assertFalse(sameLine && s.bounds().overlaps(t.bounds()));
			}
		// The two routes leave a at heights at least 10 apart.
		assertTrue(Math.abs(p1.get(0).y - p2.get(0).y) >= 10);
	}
}
