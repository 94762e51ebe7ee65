/*
 * Two nodes 300 apart are joined by three edges, e0 and e1 from a to b and e2 from b to a. With a
 * fixed line distance of 8, e0 stays on the centre line y = 15 and the other two are shifted 8 to
 * opposite sides, 16 apart. With joined ends and join distance 20, e1 runs from a's centre to (15
 * + 20, y1) = (35, y1). It continues to (315 − 20, y1) = (295, y1) and then into b's centre.
 */
package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import app.editor.Graph;
import app.geom.Point;
import app.option.OptionBundle;
import java.util.List;
import org.junit.Test;

/** Parallel edges are drawn side by side at the line distance, ends joined when asked. */
public class ParallelEdgesTest {
	@Test
	public void multiEdgesSideBySide() {
		Graph g = new Graph();
		Node2 a = node(g, 0, 0), b = node(g, 300, 0);
		Edge2 e0 = g.createEdge(a, b), e1 = g.createEdge(a, b), e2 = g.createEdge(b, a);
		ParallelEdges parallel = new ParallelEdges();
		OptionBundle options = parallel.getSettings();
		// Adaptive distance off, so the 8 below is used as given.
		options.set(ParallelEdges.USE_ADAPTIVE_LINE_DISTANCE_KEY, false);
		options.set(ParallelEdges.LINE_DISTANCE_KEY, 8);

		parallel.run(g);
		double y0 = path(g, e0).get(0).y, y1 = path(g, e1).get(0).y, y2 = path(g, e2).get(0).y;
		assertEquals(15, y0, 1e-9);
		assertEquals(8, Math.abs(y1 - y0), 1e-9);
		assertEquals(8, Math.abs(y2 - y0), 1e-9);
		assertEquals(16, Math.abs(y1 - y2), 1e-9);
		// The shifted edges start with a horizontal segment at their offset.
		for (Edge2 e : new Edge2[] { e1, e2 }) assertEquals(path(g, e).get(0).y, path(g, e).get(1).y, 1e-9);

		options.set(ParallelEdges.JOINS_ENDS_KEY, true);
		options.set(ParallelEdges.JOIN_DISTANCE_KEY, 20);
		parallel.run(g);
		List<Point> p = path(g, e1);
		assertEquals(4, p.size());
		assertEquals(g.getCenter(a), p.get(0));
		assertEquals(new Point(35, y1), p.get(1));
		assertEquals(new Point(295, y1), p.get(2));
		assertEquals(g.getCenter(b), p.get(3));
	}
}
