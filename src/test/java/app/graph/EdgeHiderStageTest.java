/*
 * Flags a→c as hidden through the map under getEdgeHideKey and wraps a core layout in
 * EdgeHiderStage. The core records the edge count it sees and places each node at x = 100 × its
 * edge count. With a→c hidden, a has 1 edge and lands at 100, while b has 2 and lands at 200. The
 * core sees 2 edges. Afterwards the graph has all 3 edges again, and the hidden edge still ends at
 * c.
 */
package app.graph;

import static org.junit.Assert.*;

import app.strip.LayoutAlgorithm;
import app.util.Maps;
import org.junit.Test;
import strip.LayoutGraph;

/** The core layout runs without the flagged edges, which are back afterwards. */
public class EdgeHiderStageTest {
	@Test
	public void coreRunsWithoutFlaggedEdges() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
		g.createEdge(a, b);
		Edge2 hidden = g.createEdge(a, c);
		g.createEdge(b, c);
		// Only edges mapped to true are hidden; the other two edges are not in the map.
		DataHolder flags = Maps.createMap();
		flags.setBool(hidden, true);
		g.setDataMap(EdgeHiderStage.getEdgeHideKey(), flags);
		int[] seen = new int[1];
		// the core puts each node at x = 100 * its degree
		LayoutAlgorithm core = new LayoutAlgorithm() {
			public boolean canLayout(LayoutGraph graph) { return true; }

			public void doLayout(LayoutGraph graph) {
				seen[0] = graph.edgeCount();
				for (NodeCursor n = graph.nodes(); n.ok(); n.next()) graph.getNodeBox(n.node()).setLocation(100 * n.node().getEdgeCount(), 0);
			}
		};
		new EdgeHiderStage(core).doLayout(g);
		assertEquals(2, seen[0]);
		assertEquals(100, g.getNodeBox(a).getX(), 0);
		assertEquals(200, g.getNodeBox(b).getX(), 0);
		assertEquals(3, g.edgeCount());
		assertTrue(g.contains(hidden));
		assertSame(c, hidden.target());
	}
}
