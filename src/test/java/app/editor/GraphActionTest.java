/*
 * Checks that GraphAction turns a layout change into exactly one undo step on the view's graph.
 * The fixture has node a at x 0, node b at x 100, and edge ab with one bend at (50, 50).
 * ShiftAction edits the layout GraphAction has stored, so running it moves everything 20 to the
 * right. The tests run that through action, undo and redo. They also check that a plain action
 * still leaves an undo entry, and that an exception from applyListLayout leaves the old positions
 * while later updates keep recording.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.geom.Point;
import app.graph.EdgeList;
import app.graph.Edge2;
import app.graph.Node2;
import app.graph.NodeList;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** GraphAction runs its layout helper on the view's graph as one undoable change. */
public class GraphActionTest {
	/**
	 * JUnit 4 builds a new instance for each test, so every test starts from this same graph and
	 * view.
	 */
	private final Graph graph = new Graph();
	private final GraphView view = new GraphView(graph);
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b);

	public GraphActionTest() {
		// b is moved away from a so each node's shift can be checked separately: a goes 0→20 and b
		// goes 100→120.
		graph.getCell(b).setLocation(100, 0);
		// This is the only bend, so it is read back as getBend(0).
		graph.getRealizer(ab).createPoint(50, 50);
	}

	/** Moves every node and bend 20 to the right by changing the stored layout. */
	private class ShiftAction extends GraphAction {
		ShiftAction() { super(view); }

		/**
		 * super runs first so that nodeMap and edgeMap are filled; the changes made to them here
		 * are what the action then applies to the graph.
		 */
		protected void storeLayout(Graph g, NodeList nodes, EdgeList edges, Map nodeMap, Map edgeMap) {
			super.storeLayout(g, nodes, edges, nodeMap, edgeMap);
			// Each box moves 20 in x, keeps its y, and gets its size reset to 30×30.
			for (Object box : nodeMap.values()) ((Rectangle2D) box).setRect(((Rectangle2D) box).getX() + 20, ((Rectangle2D) box).getY(), 30, 30);
			for (Object e : edges) {
				List<Point> shifted = new ArrayList<>();
				// A new point list is built and put back under the edge, so the stored list itself
				// is never edited.
				for (Object p : (List) edgeMap.get(e)) shifted.add(new Point(((Point) p).x + 20, ((Point) p).y));
				edgeMap.put(e, shifted);
			}
		}
	}

	@Test
	public void theHelperChangesTheLayoutInOneUndoableStep() {
		// After the run: a 0→20, b 100→120, and the bend 50→70.
		new ShiftAction().actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "run"));
		assertEquals(20, graph.getCell(a).getX(), 0);
		assertEquals(120, graph.getCell(b).getX(), 0);
		assertEquals(70, graph.getRealizer(ab).getBend(0).getX(), 0);

		// A single undo restores all three values, and canUndo being false afterwards shows the
		// run was recorded as one step.
		graph.getUndoManager().undo();
		assertEquals(0, graph.getCell(a).getX(), 0);
		assertEquals(100, graph.getCell(b).getX(), 0);
		assertEquals(50, graph.getRealizer(ab).getBend(0).getX(), 0);
		assertFalse(graph.getUndoManager().canUndo());
		graph.getUndoManager().redo();
		assertEquals(120, graph.getCell(b).getX(), 0);
	}

	@Test
	public void aPlainActionKeepsTheLayoutAndAFailedStepPutsItBack() {
		// Without an override the stored layout is applied unchanged, so b stays at 100, yet an
		// undo entry is still recorded.
		new GraphAction(view).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "run"));
		assertEquals(100, graph.getCell(b).getX(), 0);
		assertTrue(graph.getUndoManager().canUndo());

		// super applies the shifted layout and then the step throws, so the graph was changed
		// before the failure.
		GraphAction failing = new ShiftAction() {
			protected void applyListLayout(Graph g, List nodes, List edges, Map nodeMap, Map edgeMap) {
				super.applyListLayout(g, nodes, edges, nodeMap, edgeMap);
				throw new IllegalStateException("layout failed");
			}
		};
		try {
			// perform is called directly, so the exception reaches the test instead of being
			// handled by actionPerformed.
			failing.perform(view);
			fail();
		} catch (IllegalStateException expected) {
		}
		// Despite the partial apply, b is back at 100 and the bend at 50.
		assertEquals(100, graph.getCell(b).getX(), 0);
		assertEquals(50, graph.getRealizer(ab).getBend(0).getX(), 0);
		// After the failure, a new update bracket is still recorded as its own undo step, and
		// undoing it brings a back.
		graph.beginUpdate();
		graph.removeNode(a);
		graph.endUpdate();
		graph.getUndoManager().undo();
		assertTrue(graph.contains(a));
	}
}
