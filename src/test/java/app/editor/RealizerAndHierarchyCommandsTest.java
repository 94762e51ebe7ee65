/*
 * Checks undoable commands of two kinds. Some swap the objects that draw a node or an edge. Others
 * change the grouping state kept by a layout Model. Each command captures state when it is
 * constructed, so the tests change the model after building a command and then use undo and redo
 * to move between the captured state and the changed one. The fixture has nodes a, b and group and
 * one edge ab, with the Model wrapping the graph.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.graph.Node2;
import app.graph.NodeList;
import app.layout.Model;
import org.junit.Test;

public class RealizerAndHierarchyCommandsTest {
	private final Graph graph = new Graph();
	private final Model model = new Model(graph);
	private final Node2 a = graph.createNode(), b = graph.createNode(), group = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b);

	@Test
	public void realizerSwapsGoBackAndForth() {
		Cell old = graph.getCell(a), replacement = new Cell();
		replacement.setLocation(40, 40);
		// redo installs the replacement as a's cell and undo puts the old cell back.
		SwapAction swap = new SwapAction(replacement, old, false);
		swap.redo();
		assertSame(replacement, graph.getCell(a));
		swap.undo();
		assertSame(old, graph.getCell(a));

		EdgeLabelLayoutHolder first = graph.getRealizer(ab), second = new ConnectedPath();
		// The second realizer is attached to ab before the swap, so both realizers being swapped
		// belong to the same edge.
		second.attach(ab);
		LayerSwap layer = new LayerSwap(first, second, true);
		layer.redo();
		assertSame(second, graph.getRealizer(ab));
		layer.undo();
		assertSame(first, graph.getRealizer(ab));
	}

	@Test
	public void anEdgeWithoutPathMakesChildrenWithoutOne() {
		Graph other = new Graph();
		// An edge view built with a null path makes children whose path is null too; their
		// connected path is the other graph passed to createChild.
		PathEdgeView bare = new PathEdgeView(graph, a, null, b, null, 0, 0, null);
		PathEdgeView child = (PathEdgeView) bare.createChild(other, other.createNode(), other.createNode());
		assertNull(child.path);
		assertSame(other, child.getConnectedPath());
	}

	@Test
	public void hierarchyStatesToggle() {
		Graph inner = new Graph();
		model.restoreNode(group, inner);
		// The command captures group's state after restoreNode gave it the inner graph and before
		// relinkNode changes it. undo returns to that state, which also makes the model the owner
		// of inner again.
		StateCommand state = new StateCommand(group, model);
		model.relinkNode(group);
		assertTrue(model.isLinked(group));
		state.undo();
		assertSame(inner, model.getEditor(group));
		assertSame(model, Model.of(inner));
		state.redo();
		// After redo, group is linked again but not present.
		assertTrue(model.isLinked(group) && !model.isPresent(group));
		model.deleteNode(group);
		// A command built after deleteNode captures the deleted state, and undoing it leaves group
		// no longer a group node.
		new StateCommand(group, model).undo();
		assertFalse(model.isGroupNode(group));

		// Built while ab runs from a to b. After reconnect makes group its source, redo goes back
		// to a as an ordinary edge, and undo restores group as the source.
		ToggleEdit detach = new ToggleEdit(graph, ab, false, model);
		model.reconnect(ab, group, b);
		detach.redo();
		assertFalse(model.isInterEdge(ab));
		assertSame(a, model.sourceOf(ab));
		detach.undo();
		assertSame(group, model.sourceOf(ab));

		model.setGroup(group, true);
		model.setParent(a, group);
		// Built while a's parent is group. undo clears that parent and redo restores it, leaving
		// group with exactly one child.
		NodeSwap swap = new NodeSwap(null, new NodeList(a), model);
		swap.undo();
		assertNull(model.getParent(a));
		swap.redo();
		assertSame(group, model.getParent(a));
		assertEquals(1, model.getChildren(group).size());

		// Cell.debug is a static flag shared by every test, so the finally block resets it even
		// when an assertion fails.
		Cell.debug = true;
		try {
			model.restoreNode(b, inner);
			StateCommand present = new StateCommand(b, model);
			model.deleteNode(b);
			present.undo();
			assertSame(inner, model.getEditor(b));
		} finally {
			Cell.debug = false;
		}
	}
}
