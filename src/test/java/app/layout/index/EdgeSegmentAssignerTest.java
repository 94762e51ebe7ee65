package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.geom.PathSegment;
import app.geom.Point;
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
		RouterFixture.map(g, LayoutUtils.SEGMENTS_KEY).set(fixed,
				new PathSegment[] { new PathSegment(new Point(115, 10), new Point(115, 60)) });
		RouterFixture.map(g, LayoutUtils.SELECTED_EDGES).setBool(e, true);
		Router router = new Router();
		router.setMode((byte) 1);
		router.options.segmentMode = segmentMode;
		router.doLayout(g);
		return RouterFixture.enters(RouterFixture.path(g, e), new BoundsRect(114, 10, 2, 50));
	}

	@Test
	public void routesRespectTheSegmentsOfFixedEdges() {
		assertTrue(crossesFixedSegment(0));
		assertFalse(crossesFixedSegment(1));
	}
}
