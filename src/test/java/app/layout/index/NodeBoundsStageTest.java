/*
 * Checks that routes stay out of node boxes for both orthogonal and polyline routers. For the
 * orthogonal case, it also checks that each reported cell lists the nodes covering its center
 * under NodeKeys.nodes.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

public class NodeBoundsStageTest {
	@Test
	public void routesGoAroundNodeBoxesAndCellsListTheirNodes() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		Node2 block = RouterFixture.node(g, 90, -40, 50, 110);
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		List<PartitionCell> cells = RouterFixture.cells(router);
		router.doLayout(g);
		List<Point> pts = RouterFixture.path(g, e);
		assertTrue(RouterFixture.orthogonal(pts));
		assertFalse(RouterFixture.enters(pts, g.nodeBounds(block)));
		// Each route starts inside a's box and ends inside b's box.
		assertTrue(g.nodeBounds(a).contains(pts.get(0)) && g.nodeBounds(b).contains(pts.get(pts.size() - 1)));
		BoundsRect box = g.nodeBounds(block);
		for (PartitionCell c : cells) {
			// A cell counts as inside when its center lies in the block, and only those cells list
			// the block.
			boolean inside = box.contains((c.getMinX() + c.getMaxX()) / 2, (c.getMinY() + c.getMaxY()) / 2);
			assertEquals(inside, ((List) c.getData(NodeKeys.nodes)).contains(block));
		}
	}

	@Test
	public void builtPolylineRoutersGoAroundToo() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 150, 30, 30);
		Node2 block = RouterFixture.node(g, 60, 30, 110, 90);
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		// With orthogonal routing off, the router built by build() still avoids the block, which
		// spans x 60 to 170 and y 30 to 120. It yields at least one slanted segment.
		router.setOrthogonal(false);
		router.build().doLayout(g);
		List<Point> pts = RouterFixture.path(g, e);
		assertFalse(RouterFixture.enters(pts, g.nodeBounds(block)));
		assertFalse(RouterFixture.orthogonal(pts));
	}
}
