/*
 * Sets up nodes a at (0, 0), b at (270, 170) and block at (135, 85); the straight line from a's
 * centre (15, 15) to b's centre (285, 185) runs through block's box. The scope is selected edges
 * only and just ab is selected. For each path finder, ab must come out with bends, axis-parallel
 * segments and no contact with block. cb keeps its two-point path, and no map is left under
 * ChannelRouter.SCOPE_KEY.
 */
package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import a.c.m.ChannelRouter;
import app.editor.Graph;
import app.geom.Point;
import java.util.List;
import org.junit.Test;

/** Channel routing makes the edges in scope orthogonal around the nodes and leaves the others. */
public class ChannelEdgeRouterTest {
	@Test
	public void selectedEdgesBecomeOrthogonal() {
		Graph g = new Graph();
		Node2 a = node(g, 0, 0), block = node(g, 135, 85), b = node(g, 270, 170), c = node(g, 0, 170);
		Edge2 ab = g.createEdge(a, b), cb = g.createEdge(c, block);
		g.setSelected(ab, true);
		ChannelEdgeRouter router = new ChannelEdgeRouter();
		router.getLayoutOptions().set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);

		for (String finder : new String[] { ChannelEdgeRouter.PATTERN_PATH_FINDER_VALUE, ChannelEdgeRouter.SHORTEST_PATH_FINDER_VALUE }) {
			// Reset before each run, so each finder is judged on its own route.
			g.resetEdge(ab);
			router.getLayoutOptions().set(ChannelEdgeRouter.PATHFINDER_KEY, finder);
			router.run(g);
			List<Point> p = path(g, ab);
			assertTrue(p.size() > 2);
			for (int i = 1; i < p.size(); i++) assertTrue(p.get(i - 1).x == p.get(i).x || p.get(i - 1).y == p.get(i).y);
			assertFalse(crosses(g, ab, block));
			assertEquals(2, path(g, cb).size());
			// After the run, the graph holds no data map under the router's scope key.
			assertNull(g.getDataMap(ChannelRouter.SCOPE_KEY));
		}
	}
}
