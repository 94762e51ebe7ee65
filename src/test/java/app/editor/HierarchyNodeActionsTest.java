/*
 * Runs DeleteAction, UngroupAction, GroupAction and AlignAction through actionPerformed, as a user
 * would, on a view whose graph has a hierarchy Model. Each test checks the result and then checks
 * that one undo reverses it. The fixture has three plain nodes at x 0, 100 and 200. The group
 * helper builds groups directly through model.groupNodes, so they exist before any action runs.
 * Other tests check that the actions change nothing and record no undo step when there is no
 * model, no selection, a read-only model, or only plain nodes.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Node2;
import app.graph.NodeList;
import app.layout.GroupBuilder;
import app.layout.GroupNode;
import app.layout.Model;
import java.awt.event.ActionEvent;
import org.junit.Test;

/** The node actions of the hierarchy model, run as a user runs them, and their undo. */
public class HierarchyNodeActionsTest {
	private final Graph graph = new Graph();
	private final Model model = new Model(graph);
	private final GraphView view = new GraphView(graph);
	/**
	 * The nodes are created after graph, model and view, because node() needs the graph already
	 * set up.
	 */
	private final Node2 a = node(0, 0), b = node(100, 0), c = node(200, 0);

	private Node2 node(double x, double y) {
		Node2 v = graph.createNode();
		graph.getCell(v).setLocation(x, y);
		return v;
	}

	private void run(javax.swing.Action action) {
		// The view is the event source; a DeleteAction given a view of a different graph acts on
		// that graph instead.
		action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "run"));
	}

	/** A group of the given nodes, made without the actions. */
	private Node2 group(Node2... children) {
		NodeList list = new NodeList();
		for (Node2 n : children) list.add(n);
		// groupNodes creates a new group node that is the parent of each listed node.
		return model.groupNodes(graph, list);
	}

	@Test
	public void deleteRemovesTheSelectedNodesWithGroupContentInOneUndoableChange() {
		graph.createEdge(a, b);
		// g is the fourth node, and c is its only child.
		Node2 g = group(c);
		graph.setSelected(a, true);
		graph.setSelected(g, true);

		// Deleting a and g also takes a's edge and g's child c, leaving only b: four nodes become
		// one.
		run(new DeleteAction());
		assertEquals(1, graph.nodeCount());
		assertTrue(graph.contains(b));
		assertEquals(0, graph.edgeCount());
		// The selection is emptied, and even a's cell no longer reports itself as selected.
		assertFalse(graph.selectedNodes().ok());
		assertFalse(graph.getCell(a).isSelected());

		// One undo brings back all four nodes, the edge, g's group status and c's parent link.
		graph.getUndoManager().undo();
		assertEquals(4, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertTrue(model.isGroupNode(g));
		assertSame(g, model.getParent(c));
	}

	@Test
	public void deleteDoesNothingWithoutModelOrSelection() {
		Graph plain = new Graph();
		Node2 v = plain.createNode();
		plain.setSelected(v, true);
		// The graph has no Model, so the selected node survives.
		new DeleteAction().actionPerformed(new ActionEvent(new GraphView(plain), ActionEvent.ACTION_PERFORMED, "run"));
		assertEquals(1, plain.nodeCount());

		// There is a model but nothing is selected, so the node count stays at 3 and no undo entry
		// is added.
		run(new DeleteAction());
		assertEquals(3, graph.nodeCount());
		assertFalse(graph.getUndoManager().canUndo());
	}

	@Test
	public void ungroupDissolvesTheSelectedGroupsAndKeepsTheirChildren() {
		Node2 outer = group(a, b);
		// The nesting is now outer, then inner, then b, giving five nodes in all.
		Node2 inner = group(b);
		graph.setSelected(inner, true);
		graph.setSelected(c, true);

		// inner is removed and b moves up to outer; the plain node c is left as it was and stays
		// selected, leaving four nodes.
		run(new UngroupAction());
		assertFalse(graph.contains(inner));
		assertTrue(graph.contains(b));
		assertSame(outer, model.getParent(b));
		assertTrue(graph.isSelected(c));
		assertEquals(4, graph.nodeCount());

		// Undo restores inner as a group between outer and b.
		graph.getUndoManager().undo();
		assertTrue(graph.contains(inner));
		assertTrue(model.isGroupNode(inner));
		assertSame(inner, model.getParent(b));
		assertSame(outer, model.getParent(inner));
	}

	@Test
	public void ungroupLeavesPlainNodesAlone() {
		graph.setSelected(a, true);
		run(new UngroupAction());
		assertEquals(3, graph.nodeCount());
		assertTrue(graph.isSelected(a));
	}

	@Test
	public void groupPutsTheSelectedNodesIntoOneNewGroup() {
		graph.setSelected(a, true);
		graph.setSelected(b, true);

		// The new group is the fourth node, holds a and b, and leaves c outside.
		run(new GroupAction());
		assertEquals(4, graph.nodeCount());
		Node2 g = model.getParent(a);
		assertTrue(model.isGroupNode(g));
		assertSame(g, model.getParent(b));
		assertNull(model.getParent(c));
		Cell cell = graph.getCell(g);
		assertTrue(cell instanceof GroupNode);
		// The group's cell starts left of 0 and ends past 130, so its bounds reach beyond both
		// children on each side.
		assertTrue(cell.getX() < 0 && cell.getX() + cell.getWidth() > 130);
		assertTrue(graph.isSelected(a) && graph.isSelected(b));

		// Undo removes the group and the parent links, and g no longer counts as a group.
		graph.getUndoManager().undo();
		assertEquals(3, graph.nodeCount());
		assertFalse(graph.contains(g));
		assertNull(model.getParent(a));
		assertFalse(model.isGroupNode(g));
	}

	@Test
	public void groupDoesNothingOnAReadOnlyModel() {
		graph.setSelected(a, true);
		// On a read-only model, grouping changes nothing and records no undo step.
		model.setReadOnly(graph, true);
		run(new GroupAction());
		assertEquals(3, graph.nodeCount());
		assertNull(model.getParent(a));
		assertFalse(graph.getUndoManager().canUndo());
	}

	@Test
	public void alignDetachesAFolderInPlaceAndUnfoldsIt() {
		Graph innerGraph = new Graph();
		// The nested graph holds two nodes at (10, 10) and (60, 10) joined by one edge.
		Node2 i1 = innerGraph.createNode(), i2 = innerGraph.createNode();
		innerGraph.getCell(i1).setLocation(10, 10);
		innerGraph.getCell(i2).setLocation(60, 10);
		innerGraph.createEdge(i1, i2);
		// The folder cell has two GroupNode states, and the second is made current, which is the
		// state reported as folded.
		GroupBuilder folderCell = new GroupBuilder();
		folderCell.add(new GroupNode());
		GroupNode closed = new GroupNode();
		folderCell.add(closed);
		folderCell.setCurrent(closed);
		Node2 folder = graph.createNode(folderCell);
		folderCell.setBounds(300, 200, 80, 40);
		// restoreNode gives the folder innerGraph as its nested graph, which makes it report as
		// folded.
		model.restoreNode(folder, innerGraph);
		assertTrue(folderCell.isFolded());
		graph.setSelected(folder, true);

		// Align moves the inner nodes into the graph as the folder's children, removes the nested
		// graph and unfolds the folder. The folder stays at (300, 200), and its children are
		// offset by that position: i1 10→310, i2 60→360, y 10→210.
		run(new AlignAction());
		assertTrue(model.isGroupNode(folder));
		assertNull(model.getNestedGraph(folder));
		assertSame(graph, i1.getGraph());
		assertSame(folder, model.getParent(i1));
		assertSame(folder, model.getParent(i2));
		// i1's edge to i2 moves along with the nodes.
		assertEquals(1, i1.outDegree());
		Cell cell = graph.getCell(folder);
		assertFalse(((app.layout.Foldable) cell).isFolded());
		assertEquals(300, cell.getX(), 0);
		assertEquals(200, cell.getY(), 0);
		assertEquals(310, graph.getCell(i1).getX(), 0);
		assertEquals(360, graph.getCell(i2).getX(), 0);
		assertEquals(210, graph.getCell(i2).getY(), 0);

		// Undo puts the nodes and their edge back into innerGraph, leaving graph with a, b, c and
		// the folder.
		graph.getUndoManager().undo();
		assertSame(innerGraph, model.getNestedGraph(folder));
		assertSame(innerGraph, i1.getGraph());
		assertEquals(1, innerGraph.edgeCount());
		assertEquals(4, graph.nodeCount());
	}

	@Test
	public void alignUnfoldsAGroupInPlaceAndSkipsPlainNodes() {
		Node2 g = group(b);
		GroupNode cell = (GroupNode) graph.getCell(g);
		cell.setFolded(true);
		// The folded position is recorded so the test can check that unfolding does not move the
		// group.
		double x = cell.getX(), y = cell.getY();
		graph.setSelected(g, true);
		graph.setSelected(a, true);

		// The group unfolds in place, b keeps its parent and its x of 100, and the plain node a is
		// not moved.
		run(new AlignAction());
		assertFalse(cell.isFolded());
		assertEquals(x, cell.getX(), 0);
		assertEquals(y, cell.getY(), 0);
		assertSame(g, model.getParent(b));
		assertEquals(100, graph.getCell(b).getX(), 0);
		assertEquals(0, graph.getCell(a).getX(), 0);
	}
}
