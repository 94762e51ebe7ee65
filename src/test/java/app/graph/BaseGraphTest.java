/*
 * Exercises BaseGraph directly. After removals, node indices are renumbered to stay contiguous,
 * and reinsertion restores them. Degrees and adjacency order update on remove, reinsert and
 * relink. Cursors support both a toFirst/ok/next loop and a hasNext/next loop, plus backward
 * walks. undoLast and redoLast revert and reapply one step. EventList inserts, relinks, sorts and
 * polls through its ListCells. The forLoop, whileLoop and reverse helpers collect a cursor's items
 * in each traversal style.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BaseGraphTest {
	/**
	 * Cursor-style walk: current() reads the item and next() only advances.
	 */
	private static List<Object> forLoop(ItemIterator c) {
		List<Object> seen = new ArrayList<>();
		for (c.toFirst(); c.ok(); c.next()) seen.add(c.current());
		return seen;
	}

	/**
	 * Iterator-style walk: next() returns the item and advances in one call.
	 */
	private static List<Object> whileLoop(ItemIterator c) {
		List<Object> seen = new ArrayList<>();
		while (c.hasNext()) seen.add(c.next());
		return seen;
	}

	@Test
	public void removeAndReinsertKeepIndicesAndAdjacency() {
		BaseGraph g = new BaseGraph();
		Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
		// A directed triangle a→b→c→a, so each node has one in-edge and one out-edge.
		Edge2 ab = g.createEdge(a, b), bc = g.createEdge(b, c), ca = g.createEdge(c, a);
		assertEquals(3, g.nodeCount());
		assertEquals(3, g.edgeCount());
		assertEquals(1, b.inDegree());
		assertSame(bc, b.firstOutEdge());

		// Removing b also removes ab and bc, leaving only ca, and c's index drops from 2 to 1.
		g.removeNode(b);
		assertEquals(2, g.nodeCount());
		assertEquals(1, g.edgeCount());
		assertEquals(1, c.index());
		assertNull(b.getGraph());
		assertSame(ca, a.firstInEdge());
		assertEquals(0, a.outDegree());

		// b comes back at index 1 and c moves back to 2; each of the next two calls restores one
		// of b's edges.
		g.reinsertNode(b);
		g.reinsertEdge(ab);
		g.insertEdge(bc);
		assertEquals(1, b.index());
		assertEquals(2, c.index());
		assertEquals(List.of(a, b, c), forLoop(g.nodes()));
		assertSame(ab, a.firstOutEdge());
		assertSame(c, bc.target());

		// Relinking turns ab into c→a, appended after ca in both c's out-list and a's in-list.
		g.relink(ab, c, a);
		assertSame(c, ab.getSource());
		assertEquals(List.of(ca, ab), whileLoop(c.outEdges()));
		assertEquals(List.of(ca, ab), forLoop(a.inEdges()));
		assertSame(ab, ca.nextOutEdge());
		assertNull(ab.nextOutEdge());
	}

	@Test
	public void cursorsVisitEveryElementOnceInBothLoopStyles() {
		BaseGraph g = new BaseGraph();
		Node2 a = g.createNode(), b = g.createNode();
		Edge2 ab = g.createEdge(a, b), ba = g.createEdge(b, a), bb = g.createEdge(b, b);
		assertEquals(List.of(a, b), forLoop(g.nodes()));
		assertEquals(List.of(a, b), whileLoop(g.nodes()));
		assertEquals(List.of(ab, ba, bb), whileLoop(g.edges()));
		NodeCursor last = g.nodes();
		// toLast then prev walks backwards; one prev past the first node leaves ok() false.
		last.toLast();
		assertSame(b, last.node());
		last.prev();
		assertSame(a, last.node());
		last.prev();
		assertFalse(last.ok());

		List<Edge2> walk = new ArrayList<>();
		// At b the edge chain gives the out-edges ba and bb, then the in-edges ab and bb, so the
		// self-loop bb appears twice.
		for (Edge2 e = b.firstEdge(); e != null; e = e.nextEdge()) walk.add(e);
		assertEquals(List.of(ba, bb, ab, bb), walk);
	}

	@Test
	public void undoLastRevertsTheLastStepOnly() {
		BaseGraph g = new BaseGraph();
		Node2 a = g.createNode(), b = g.createNode();
		Edge2 e = g.createEdge(a, b);
		// Removing a also removes e; undoLast restores both, and a second undoLast reaches no
		// further back, leaving 2 nodes.
		g.removeNode(a);
		g.undoLast();
		assertEquals(2, g.nodeCount());
		assertTrue(g.contains(e));
		g.undoLast();
		assertEquals(2, g.nodeCount());
		g.redoLast();
		assertEquals(1, g.nodeCount());
		assertFalse(g.contains(e));
	}

	@Test
	public void listsKeepCellsAndOrder() {
		// Trace: [b], then [a, b], then c after the last cell gives [a, b, c], then x before c
		// gives [a, b, x, c].
		EventList list = new EventList();
		list.add("b");
		list.addFirst("a");
		ListCell c = list.insertAfter("c", list.lastCell());
		list.insertBefore("x", c);
		assertEquals(List.of("a", "b", "x", "c"), list);
		// Unlinking c's cell and relinking it at the front reuses the same cell, giving [c, a, b,
		// x].
		list.unlink(c);
		list.linkFirst(c);
		assertEquals(List.of("c", "a", "b", "x"), list);
		assertEquals("c", list.first());
		assertEquals("x", list.lastCell().getValue());
		list.remove("a");
		// A null comparator sorts in natural string order.
		list.sort(null);
		assertEquals(List.of("b", "c", "x"), list);
		assertEquals(List.of("x", "c", "b"), reverse(list.cursor()));
		// poll removes and returns the first element, "b".
		assertEquals("b", list.poll());
		assertEquals(List.of("c", "x"), new EventList(list.cursor()));

		BaseGraph g = new BaseGraph();
		Node2 n = g.createNode();
		// Copies the graph's nodes from a cursor into a NodeList.
		NodeList nodes = new NodeList(g.nodes());
		assertSame(n, nodes.firstNode());
		assertEquals(List.of(n), forLoop(nodes.nodes()));
	}

	private static List<Object> reverse(ItemIterator c) {
		List<Object> seen = new ArrayList<>();
		for (c.toLast(); c.ok(); c.prev()) seen.add(c.current());
		return seen;
	}
}
