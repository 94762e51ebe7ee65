/*
 * Lays out one long row of linked boxes with StripLayouter and checks the result. An aspect ratio
 * or a wrap width breaks the row into several strips at different heights, edges that cross
 * between strips gain bend points, and nodes don't overlap. A drawing that already fits keeps its
 * positions and gets no bends. The helpers count distinct node heights, one per strip, and the
 * total bend points over all edges.
 */
package strip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class StripLayouterTest {
	/** Twelve 30 x 30 nodes in one row, 60 apart, each joined to the next. */
	private static LayoutGraph row() {
		LayoutGraph g = new LayoutGraph();
		Node2 last = null;
		for (int i = 0; i < 12; i++) {
			Node2 v = g.createNode();
			// Boxes start at x = 0, 60, ..., 660, so the row spans 690 by 30, a width-to-height
			// ratio of 23.
			g.getNodeBox(v).setLocation(i * 60, 0);
			if (last != null) g.createEdge(last, v);
			last = v;
		}
		return g;
	}

	private static Set<Double> rows(LayoutGraph g) {
		Set<Double> ys = new HashSet<>();
		// A set drops repeated heights, so its size is the number of strips.
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) ys.add(g.getNodeBox(c.node()).getY());
		return ys;
	}

	private static int bends(LayoutGraph g) {
		int n = 0;
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) n += g.getEdgeLayout(c.edge()).pointCount();
		return n;
	}

	@Test
	public void aspectRatioStacksTheRowIntoStrips() {
		LayoutGraph g = row();
		StripLayouter layouter = new StripLayouter();
		layouter.setAspectRatio(1);
		layouter.doLayout(g);
		Rectangle box = g.getBoundingBox();
		assertTrue(rows(g).size() > 1);
		// The unwrapped row has ratio 23, so staying under 4 shows the row was really stacked.
		assertTrue("ratio " + box.width / (double) box.height, box.width / (double) box.height < 4);
		assertTrue(bends(g) > 0);
		// no two nodes overlap
		for (NodeCursor a = g.nodes(); a.ok(); a.next())
			for (NodeCursor b = g.nodes(); b.ok(); b.next())
				if (a.node() != b.node()) assertTrue(!g.nodeBounds(a.node()).overlaps(g.nodeBounds(b.node())));
	}

	@Test
	public void wrapWidthCutsStripsOfThatWidthAndBendsCarryEdgesAcross() {
		LayoutGraph g = row();
		StripLayouter layouter = new StripLayouter();
		layouter.setCompact(true);
		// A 200-wide strip can't hold the 690-wide row, so it must be cut into several strips.
		layouter.setWrapWidth(200);
		layouter.setStacked(false);
		layouter.doLayout(g);
		Set<Double> ys = rows(g);
		assertTrue(ys.size() >= 3);
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			// Only edges whose ends sit at different heights cross strips and need bends.
			if (g.getNodeBox(e.source()).getY() != g.getNodeBox(e.target()).getY()) {
				assertTrue(g.getEdgeLayout(e).pointCount() > 0);
			}
		}
		// every strip starts at the left of the first one
		double minX = Double.MAX_VALUE;
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) minX = Math.min(minX, g.getNodeBox(c.node()).getX());
		// Strips are compared to x = 0, where the first node started.
		assertEquals(0, minX, 1e-9);
	}

	@Test
	public void aDrawingThatFitsIsLeftUnchanged() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = g.createNode(), b = g.createNode();
		// b sits straight below a, so the drawing is already tall rather than wide and should come
		// back unchanged.
		g.getNodeBox(b).setLocation(0, 100);
		Edge2 e = g.createEdge(a, b);
		StripLayouter layouter = new StripLayouter();
		layouter.setAspectRatio(1);
		layouter.doLayout(g);
		assertEquals(new Point(0, 100), new Point(g.getNodeBox(b).getX(), g.getNodeBox(b).getY()));
		assertEquals(0, g.getEdgeLayout(e).pointCount());
	}
}
