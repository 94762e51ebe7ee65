/*
 * Sets up two rows of three 30×30 nodes, at y 0 and y 200, whose straight outer edges run through
 * the middle box. With SELECTION_ONLY_OPTION set, only the selected ab is rerouted and cd still
 * crosses block2. With the option cleared, cd is routed around block2 as well. No map is left
 * under OrganicRoutingAlgorithm.ROUTER_KEY.
 */
package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import app.editor.Graph;
import org.junit.Test;

/** Organic routing leads the edges around the node boxes, for the selection only when asked. */
public class OrganicEdgeRouterTest {
	@Test
	public void edgesGoAroundNodes() {
		Graph g = new Graph();
		// Centres at x 15 and 285 on y 15, so the straight line crosses block's box from 135 to
		// 165.
		Node2 a = node(g, 0, 0), block = node(g, 135, 0), b = node(g, 270, 0);
		Node2 c = node(g, 0, 200), block2 = node(g, 135, 200), d = node(g, 270, 200);
		Edge2 ab = g.createEdge(a, b), cd = g.createEdge(c, d);
		assertTrue(crosses(g, ab, block) && crosses(g, cd, block2));
		g.setSelected(ab, true);
		OrganicEdgeRouter router = new OrganicEdgeRouter();
		router.getResourceBundle().set(OrganicEdgeRouter.SELECTION_ONLY_OPTION, true);

		router.run(g);
		assertFalse(crosses(g, ab, block));
		assertTrue(crosses(g, cd, block2));

		router.getResourceBundle().set(OrganicEdgeRouter.SELECTION_ONLY_OPTION, false);
		router.run(g);
		assertFalse(crosses(g, cd, block2));
		assertNull(g.getDataMap(strip.router.OrganicRoutingAlgorithm.ROUTER_KEY));
	}
}
