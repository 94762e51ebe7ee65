/*
 * Tests a cut action that works on the graph of a clipboard's current view. The action is enabled
 * only while that graph has a selection, and it moves the selected nodes with their edges to the
 * clipboard. The cut and a later paste are each undone with one undo.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graph.Node2;
import java.awt.Component;
import java.awt.Frame;
import org.junit.Test;

public class CutActionTest {
	/**
	 * A host whose only working part is the model it hands out; the other methods do nothing or
	 * return null.
	 */
	static CanvasHost host(Graph graph) {
		return new CanvasHost() {
			public Graph getModel() { return graph; }

			public void setViewport(double x, double y, double w, double h) { }

			public Frame getFrame() { return null; }

			public void refresh() { }

			public Component getCanvas() { return null; }
		};
	}

	@Test
	public void cutMovesTheSelectedNodesToTheClipboardInOneUndoableChange() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
		graph.createEdge(a, b);
		graph.createEdge(b, c);
		GraphClipboard editor = new GraphClipboard();
		editor.setCurrentView(host(graph));
		CutAction cut = new CutAction(editor);
		// Nothing is selected yet, so the action is disabled; selecting nodes enables it without
		// any other call.
		assertFalse(cut.isEnabled());
		graph.setSelected(a, true);
		graph.setSelected(b, true);
		assertTrue(cut.isEnabled());

		// Cutting a and b also removes edges ab and bc, since both touch b, leaving only c; the
		// action is then disabled because the selection is gone.
		cut.actionPerformed(null);
		assertEquals(1, graph.nodeCount());
		assertEquals(0, graph.edgeCount());
		assertFalse(editor.isEmpty());
		assertFalse(cut.isEnabled());

		// Pasting adds back the two nodes and the edge between them, but not bc, whose end c
		// stayed in the graph.
		editor.paste(graph, null, 300, 300);
		assertEquals(3, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertEquals(300, graph.getCell(graph.lastNode()).getX(), 300);

		// The first undo reverses the paste; the second reverses the whole cut, including both
		// edges, in one step.
		graph.getUndoManager().undo();
		assertEquals(1, graph.nodeCount());
		graph.getUndoManager().undo();
		assertEquals(3, graph.nodeCount());
		assertEquals(2, graph.edgeCount());
	}

	@Test
	public void cutFollowsTheSelectionOfTheCurrentView() {
		// Only the view set last counts, so selecting in the first graph leaves the action
		// disabled.
		Graph first = new Graph(), second = new Graph();
		Node2 a = first.createNode(), b = second.createNode();
		GraphClipboard editor = new GraphClipboard();
		editor.setCurrentView(host(first));
		editor.setCurrentView(host(second));
		CutAction cut = new CutAction(editor);
		second.setSelected(b, true);
		assertTrue(cut.isEnabled());
		second.setSelected(b, false);
		assertFalse(cut.isEnabled());
		first.setSelected(a, true);
		assertFalse(cut.isEnabled());
	}
}
