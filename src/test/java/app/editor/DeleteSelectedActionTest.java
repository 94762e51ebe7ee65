/*
 * Tests an action that deletes the selected parts of a graph in one undoable change, with a mask
 * that chooses which kinds of part it deletes. The fixture selects a bend, an edge label, edge bc,
 * a node label, a port and node c, and leaves keptBend, a, b and ab unselected. Further tests
 * cover group nodes built through a layout model and removable rows and columns of a table cell.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.geom.Insets2;
import app.graph.Node2;
import app.layout.Model;
import app.layout2.Category;
import app.layout2.GroupData;
import app.layout2.LayoutNode;
import app.layout2.Section;
import java.awt.event.ActionEvent;
import org.junit.Test;

/** Deleting the selected parts of each kind the mask allows. */
public class DeleteSelectedActionTest {
	private final Graph graph = new Graph();
	private final GraphView view = new GraphView(graph);
	private final Node2 a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b), bc = graph.createEdge(b, c);
	/**
	 * The realizer of ab, which holds the two bends and the edge label.
	 */
	private final EdgeLabelLayoutHolder path = graph.getRealizer(ab);
	private final BendPoint bend = path.createPoint(50, 50), keptBend = path.createPoint(60, 60);
	private final EdgeLabel edgeLabel = new EdgeLabel();
	private final NodeLabel nodeLabel = new NodeLabel();
	private final EdgePort port = new EdgePort();

	public DeleteSelectedActionTest() {
		path.addLabel(edgeLabel);
		graph.getCell(a).addLabel(nodeLabel);
		graph.getCell(a).addPort(port);
		graph.setSelected(bend, true);
		graph.setSelected(edgeLabel, true);
		graph.setSelected(bc, true);
		graph.setSelected(nodeLabel, true);
		graph.setSelected(port, true);
		graph.setSelected(c, true);
	}

	/**
	 * The action is built without a graph, so the view given as the event source is its only link
	 * to one.
	 */
	private void run(DeleteSelectedAction action) {
		action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "delete"));
	}

	@Test
	public void removesTheSelectedPartsOfEveryKindInOneUndoableChange() {
		// The default mask deletes every selected kind; only unselected parts such as keptBend,
		// ab, a and b remain.
		run(new DeleteSelectedAction());
		assertEquals(1, path.bendCount());
		assertSame(keptBend, path.getBend(0));
		assertEquals(0, path.labelCount());
		assertFalse(graph.contains(bc));
		assertTrue(graph.contains(ab));
		Cell cell = graph.getCell(a);
		assertEquals(0, cell.labelCount());
		assertEquals(0, cell.portCount());
		assertFalse(graph.contains(c));
		assertTrue(graph.contains(a) && graph.contains(b));

		// A single undo restores the nodes, the edges, the bend, both labels and the port, so the
		// whole deletion is one change.
		graph.getUndoManager().undo();
		assertEquals(3, graph.nodeCount());
		assertEquals(2, graph.edgeCount());
		assertEquals(2, graph.getRealizer(ab).bendCount());
		assertEquals(1, graph.getRealizer(ab).labelCount());
		assertEquals(1, graph.getCell(a).labelCount());
		assertEquals(1, graph.getCell(a).portCount());
	}

	@Test
	public void keepsThePartsWhoseBitIsCleared() {
		DeleteSelectedAction action = new DeleteSelectedAction();
		// With these three bits cleared the bends, the node label and node c survive, while the
		// edge label, edge bc and the port are still removed.
		action.setMask(action.getMask() & ~(DeleteSelectedAction.PORT_BIT | DeleteSelectedAction.ITEM_BIT | DeleteSelectedAction.ELEMENT_BIT));
		run(action);
		assertEquals(2, path.bendCount());
		assertEquals(1, graph.getCell(a).labelCount());
		assertTrue(graph.contains(c));
		assertEquals(0, path.labelCount());
		assertFalse(graph.contains(bc));
		assertEquals(0, graph.getCell(a).portCount());
	}

	@Test
	public void keepsUnselectedPartsAndOrdersNodesThroughTheModel() {
		// The port and c are deselected first, so only the new group node and c are selected when
		// the action runs.
		Model model = new Model(graph);
		graph.setSelected(port, false);
		graph.setSelected(c, false);
		app.graph.NodeList members = new app.graph.NodeList();
		members.add(c);
		Node2 group = model.groupNodes(graph, members);
		graph.setSelected(group, true);
		graph.setSelected(c, true);

		// The group and its member c both go; the port, no longer selected, stays on a, leaving a
		// and b.
		run(new DeleteSelectedAction());
		assertFalse(graph.contains(group));
		assertFalse(graph.contains(c));
		assertEquals(1, graph.getCell(a).portCount());
		assertEquals(2, graph.nodeCount());
	}

	@Test
	public void undoBringsBackTheTableCellWithItsRowsAndColumns() {
		// Builds a table with two rows, the first holding a removable sub-row, and two columns,
		// the second removable; b becomes its cell through setRealizer.
		Insets2 none = new Insets2(0, 0, 0, 0);
		GroupData data = new GroupData();
		Category row = new Category(20, none), sub = new Category(10, none);
		row.add(sub);
		data.addCategory(row);
		data.addCategory(new Category(20, none));
		Section column = new Section(30, none);
		data.addSection(new Section(30, none));
		data.addSection(column);
		sub.setRemovable(true);
		column.setRemovable(true);
		graph.setRealizer(b, new LayoutNode(data, none));
		DeleteSelectedAction action = new DeleteSelectedAction();
		// With every bit set, the removable sub-row and column go even though b itself is not
		// selected.
		action.setMask(DeleteSelectedAction.ALL_MASK);
		run(action);
		// Compares the row, sub-row and column counts as one string: after deletion 2 rows, 0
		// sub-rows and 1 column.
		assertEquals("2,0,1", data.categoryCount() + "," + row.subcategoryCount() + "," + data.sectionCount());

		graph.getUndoManager().undo();
		GroupData back = ((LayoutNode) graph.getCell(b)).getData();
		// After undo the sub-row and column are back and the restored sub-row is still removable.
		assertEquals("2,1,2", back.categoryCount() + "," + back.categoryAt(0).subcategoryCount() + "," + back.sectionCount());
		assertTrue(back.categoryAt(0).subcategoryAt(0).isRemovable());
	}
}
