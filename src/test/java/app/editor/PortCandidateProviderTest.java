package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.PortCalculator;
import org.junit.Test;

public class PortCandidateProviderTest {
	@Test
	public void edgeEndsAreClippedAtTheNodeOutline() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(a).setSize(40, 20);
		Edge2 e = graph.createEdge(a, b);
		PortCandidateProvider provider = new PortCandidateProvider(graph, true);
		assertNull(provider.get(a));
		PortCalculator at = (PortCalculator) provider.get(e);
		assertSame(at, provider.get(e));

		// coming from the right towards the centre: the end lands on the right side
		Point right = at.calcPortOffset(graph.getCell(a), 40, 0, -1, 0);
		assertEquals(20, right.x, 1e-6);
		assertEquals(0, right.y, 1e-6);
		// a point inside the node, or a box of another size, gives none
		assertNull(at.calcPortOffset(graph.getCell(a), 5, 0, -1, 0));
		assertNull(at.calcPortOffset(graph.getCell(b), 40, 0, -1, 0));
		// a direction that misses the node falls back to the line from the centre
		Point fallback = at.calcPortOffset(graph.getCell(a), 0, 40, 1, 0);
		assertEquals(0, fallback.x, 1e-6);
		assertEquals(10, fallback.y, 1e-6);
		PortCalculator strict = (PortCalculator) new PortCandidateProvider(graph, false, true).get(e);
		assertNull(strict.calcPortOffset(graph.getCell(a), 0, 40, 1, 0));
	}
}
