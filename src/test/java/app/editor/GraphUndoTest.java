/*
 * Checks that everything done between beginUpdate and endUpdate becomes one undo step. The changes
 * covered are creating nodes and edges, a realizer backup followed by a move, relinking, removing,
 * and moving nodes to another graph. The undo and redo actions must switch on and off correctly,
 * and each must notify observers once. A final test makes sure that restoring backed-up realizers
 * keeps the selection.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.graph.Node2;
import app.graph.NodeList;
import org.junit.Test;

public class GraphUndoTest {
	@Test
	public void anUpdateBracketIsUndoneAndRedoneAsOneStep() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode();
		Edge2 ab = graph.createEdge(a, b);
		UndoManager undo = graph.getUndoManager();
		// a, b and ab were created outside any update bracket, so the undo action is still
		// disabled.
		assertFalse(undo.undoAction.isEnabled());

		graph.beginUpdate();
		Node2 c = graph.createNode();
		Edge2 bc = graph.createEdge(b, c);
		// a's realizer is backed up before it moves, which is what lets undo bring x back to 0.
		graph.backupRealizers(new NodeList(a).nodes());
		graph.getCell(a).setLocation(100, 50);
		// ab is relinked to run from c to b, so undo must put a back as its source.
		graph.relink(ab, c, b);
		graph.removeNode(a);
		graph.beginUpdate();
		graph.endUpdate();
		graph.endUpdate();
		graph.endUpdate();
		// a was removed and c added, leaving b and c: two nodes.
		assertEquals(2, graph.nodeCount());
		assertTrue(undo.undoAction.isEnabled());

		int[] refreshed = {0};
		// Counts every observer notification so the tests can check that one undo or redo
		// refreshes exactly once.
		graph.addObserver(() -> refreshed[0]++);
		undo.undoAction.actionPerformed(null);
		// Undoing the whole bracket notifies once, not once per change.
		assertEquals(1, refreshed[0]);
		// Two nodes again (a and b) plus the single edge ab; c and bc are gone.
		assertEquals(2, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertSame(graph, a.getGraph());
		assertFalse(graph.contains(c) || graph.contains(bc));
		assertSame(a, ab.source());
		assertEquals(0, graph.getCell(a).getX(), 0);
		assertTrue(undo.redoAction.isEnabled());

		undo.redoAction.actionPerformed(null);
		// Redo also notifies once, and since nothing is left to redo, the redo action switches
		// off.
		assertEquals(2, refreshed[0]);
		assertFalse(graph.contains(a));
		assertTrue(graph.contains(c) && graph.contains(bc));
		assertSame(c, ab.source());
		assertFalse(undo.redoAction.isEnabled());
	}

	@Test
	public void movingNodesToAnotherGraphIsUndoneAndRedoneAsOneStep() {
		Graph graph = new Graph(), other = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
		// Edges a-b, b-c, c-d and a-c; moving c and d carries only c-d, whose two ends both move.
		graph.createEdge(a, b);
		graph.createEdge(b, c);
		graph.createEdge(c, d);
		graph.createEdge(a, c);
		NodeList moved = new NodeList(c);
		moved.add(d);
		graph.beginUpdate();
		graph.moveList(moved, other);
		graph.endUpdate();

		graph.getUndoManager().undo();
		// Undo restores the original node order a, b, c, d and all four edges, and leaves the
		// other graph empty.
		assertEquals(java.util.Arrays.asList(a, b, c, d), java.util.Arrays.asList(graph.nodeList().toArray()));
		assertEquals(4, graph.edgeCount());
		assertEquals(0, other.nodeCount() + other.edgeCount());

		// After redo, only a-b remains in this graph and only c-d in the other; b-c and a-c, which
		// ran between moved and kept nodes, are in neither.
		graph.getUndoManager().redo();
		assertEquals(2, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertEquals(2, other.nodeCount());
		assertEquals(1, other.edgeCount());
	}

	@Test
	public void undoingARealizerChangeKeepsTheSelection() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode();
		Edge2 ab = graph.createEdge(a, b);
		graph.setSelected(a, true);
		graph.setSelected(ab, true);
		graph.beginUpdate();
		// Backs up a's node realizer and every edge realizer, so undo restores them all.
		graph.backupRealizers(new NodeList(a).nodes());
		graph.backupRealizers(graph.edges());
		graph.getCell(a).setLocation(100, 50);
		graph.endUpdate();

		graph.getUndoManager().undo();
		assertEquals(0, graph.getCell(a).getX(), 0);
		// Restoring the backed-up realizers keeps a and ab selected.
		assertTrue(graph.isSelected(a) && graph.isSelected(ab));
	}
}
