/*
 * Routes two edges into a target that offers two fixed port candidates, with e1's source
 * restricted to a free candidate. It checks the exact end points of both routes.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.PortCandidate;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.Arrays;
import java.util.List;

public class SnapIndexTest {
	@Test
	public void edgesEndAtAllowedFreePorts() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, -100, -200, 30, 30), b = RouterFixture.node(g, 100, -200, 30, 30);
		Node2 t = RouterFixture.node(g, 0, 0, 30, 30);
		Edge2 e1 = g.createEdge(a, t), e2 = g.createEdge(b, t);
		// Relative to t's center (15, 15), the candidates give the north port (15, 0) at cost 1
		// and the south port (15, 30) at cost 2.
		PortCandidate north = PortCandidate.createFixed(0, -15, 1), south = PortCandidate.createFixed(0, 15, 2);
		RouterFixture.map(g, RouterSettings.PORTS_KEY).set(t, Arrays.asList(north, south));
		// a may only leave from its east side
		RouterFixture.map(g, PortCandidate.SOURCE_KEY).set(e1, Arrays.asList(PortCandidate.createFree(4)));
		new Router().doLayout(g);
		List<Point> p1 = RouterFixture.path(g, e1), p2 = RouterFixture.path(g, e2);
		// (-70, -185) is the middle of a's east side: -100 + 30 and -200 + 15.
		assertEquals(new Point(-70, -185), p1.get(0));
		assertEquals(new Point(15, 0), p1.get(p1.size() - 1));
		// Both sources lie above t, but e2 ends at the south port while e1 holds the north one.
		assertEquals(new Point(15, 30), p2.get(p2.size() - 1));
		assertTrue(RouterFixture.orthogonal(p1) && RouterFixture.orthogonal(p2));
	}
}
