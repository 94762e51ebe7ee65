/*
 * Runs each undo command against one small BaseGraph, with nodes a, b and c and edge ab, and
 * checks the graph after each redo and undo. A command records the graph as it is when
 * constructed. For the relink and list-move commands, the test therefore builds the command first,
 * then applies the edit straight on the graph, and only then undoes it. ListAction reverses its
 * steps on undo and replays them in order on redo; the Step stub records that order in a shared
 * StringBuilder.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeList;
import org.junit.Test;

public class UndoCommandsTest {
	/**
	 * Fields are rebuilt for every test, so each test starts from the same three nodes and one
	 * edge.
	 */
	private final BaseGraph g = new BaseGraph();
	private final Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
	private final Edge2 ab = g.createEdge(a, b);

	@Test
	public void nodeAndEdgeCommandsUndoAndRedoTheirEdit() {
		// Built on node c; redo takes c out, so the count falls from 3 to 2, and undo puts c back
		// into g.
		EdgeAction nodeDeletion = new EdgeAction(g, c);
		nodeDeletion.redo();
		assertEquals(2, g.nodeCount());
		nodeDeletion.undo();
		assertSame(g, c.getGraph());

		EdgeToggle edgeRemoval = new EdgeToggle(g, ab);
		edgeRemoval.redo();
		assertFalse(g.contains(ab));
		edgeRemoval.undo();
		assertTrue(g.contains(ab));

		// Both commands are built while ab is in the graph: undo of either removes ab (a's
		// out-degree becomes 0) and redo puts it back as b's first in-edge.
		EdgeFlip insertion = new EdgeFlip(g, ab);
		NodeAction insertion2 = new NodeAction(g, ab);
		insertion.undo();
		assertEquals(0, a.outDegree());
		insertion.redo();
		insertion2.undo();
		assertFalse(g.contains(ab));
		insertion2.redo();
		assertSame(ab, b.firstInEdge());

		// Captures a→b before the relink, so undo can restore those ends after the graph has
		// turned ab into c→a, and redo can reapply c as source.
		EdgeRelink relink = new EdgeRelink(g, ab);
		g.relink(ab, c, a);
		relink.undo();
		assertSame(a, ab.source());
		assertSame(b, ab.target());
		relink.redo();
		assertSame(c, ab.source());
	}

	@Test
	public void listCommandsAndLastStepToggle() {
		BaseGraph inner = new BaseGraph();
		// Captures b in g before moveList moves it into inner; the move also takes ab out of g,
		// since ab's end b leaves.
		ListMove move = new ListMove(g, new NodeList(b));
		g.moveList(new NodeList(b), inner);
		assertSame(inner, b.getGraph());
		assertFalse(g.contains(ab));
		move.undo();
		assertSame(g, b.getGraph());
		move.redo();
		assertSame(inner, b.getGraph());

		StringBuilder order = new StringBuilder();
		EventList steps = new EventList();
		steps.add(new Step("1", order));
		steps.add(new Step("2", order));
		// Undo walks the steps backwards and redo forwards, giving u2 u1 then r1 r2.
		ListAction all = new ListAction(steps);
		all.undo();
		all.redo();
		assertEquals("u2u1r1r2", order.toString());

		// The editor Graph, unlike BaseGraph, keeps a selection, which EdgeSelect sets on redo and
		// clears on undo.
		Graph view = new Graph();
		Edge2 shown = view.createEdge(view.createNode(), view.createNode());
		EdgeSelect select = new EdgeSelect(view, shown);
		select.redo();
		assertTrue(view.isSelected(shown));
		select.undo();
		assertFalse(view.isSelected(shown));

		Edge2 ac = g.createEdge(a, c);
		// Targets g's last step, which is the creation of ac just above: undo removes ac and redo
		// restores it.
		UndoToggle last = new UndoToggle(g);
		last.undo();
		assertFalse(g.contains(ac));
		last.redo();
		assertTrue(g.contains(ac));
	}

	/**
	 * Minimal command that writes "u" or "r" plus its name into the shared builder, exposing the
	 * order in which ListAction calls its steps.
	 */
	private static final class Step extends AbstractBase {
		private final String name;
		private final StringBuilder order;

		Step(String name, StringBuilder order) {
			this.name = name;
			this.order = order;
		}

		public void undo() { order.append("u").append(name); }

		public void redo() { order.append("r").append(name); }
	}
}
