/*
 * Checks how ArrangeAction changes the selection of a small graph: two nodes, one edge with a bend
 * at (40, 40), an edge label, a node label and a port. Each test selects some elements, runs the
 * action through actionPerformed with the view as the event source, then asserts which elements
 * are selected. The last test gives node a a table realizer and shows that, with nothing selected,
 * the action marks table rows or columns as removable instead, depending on the mask and flags
 * set.
 */
package app.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Insets2;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout2.Category;
import app.layout2.GroupData;
import app.layout2.LayoutNode;
import app.layout2.Section;
import java.awt.event.ActionEvent;
import org.junit.Test;

/** ArrangeAction selects every element of the kind that is selected and deselects the others. */
public class ArrangeActionTest {
	/**
	 * JUnit builds a new instance for each test method, so every test starts from this freshly
	 * built graph.
	 */
	private final Graph graph = new Graph();
	private final GraphView view = new GraphView(graph);
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b);
	private final BendPoint bend = graph.getRealizer(ab).createPoint(40, 40);
	private final EdgeLabel edgeLabel = new EdgeLabel();
	private final NodeLabel nodeLabel = new NodeLabel();
	private final EdgePort port = new EdgePort();

	public ArrangeActionTest() {
		// The labels and the port are attached here so they are elements of the graph the action
		// walks over.
		graph.getRealizer(ab).addLabel(edgeLabel);
		graph.getCell(b).addLabel(nodeLabel);
		graph.getCell(a).addPort(port);
	}

	private void run(ArrangeAction action) {
		action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "arrange"));
	}

	@Test
	public void aSelectedNodeSelectsAllNodesAndBends() {
		// A node plus an edge label: the node kind wins, and the result shows that bends count
		// together with nodes.
		graph.setSelected(a, true);
		graph.setSelected(edgeLabel, true);
		run(new ArrangeAction());
		assertTrue(graph.isSelected(a) && graph.isSelected(b) && graph.isSelected(bend));
		assertFalse(graph.isSelected(ab) || graph.isSelected(edgeLabel) || graph.isSelected(nodeLabel) || graph.isSelected(port));
	}

	@Test
	public void aSelectedEdgeWinsAndALabelSelectsBothLabelKinds() {
		// With a node and an edge selected, the edge wins, and nodes and bends are dropped.
		graph.setSelected(a, true);
		graph.setSelected(ab, true);
		run(new ArrangeAction());
		assertTrue(graph.isSelected(ab));
		assertFalse(graph.isSelected(a) || graph.isSelected(b) || graph.isSelected(bend));

		graph.setSelected(ab, false);
		// A port plus a node label: both label kinds end up selected and the port is dropped.
		graph.setSelected(port, true);
		graph.setSelected(nodeLabel, true);
		run(new ArrangeAction());
		assertTrue(graph.isSelected(edgeLabel) && graph.isSelected(nodeLabel));
		assertFalse(graph.isSelected(port) || graph.isSelected(ab));
	}

	@Test
	public void marksEveryRowThenEveryColumnOfATableNode() {
		Insets2 none = new Insets2(0, 0, 0, 0);
		GroupData data = new GroupData();
		Category row = new Category(20, none), sub = new Category(10, none), other = new Category(20, none);
		row.add(sub);
		data.addCategory(row);
		data.addCategory(other);
		Section column = new Section(30, none), subColumn = new Section(15, none);
		column.add(subColumn);
		data.addSection(column);
		// Table node with rows row (holding sub) and other, and one column holding subColumn.
		graph.setRealizer(a, new LayoutNode(data, none));
		ArrangeAction action = new ArrangeAction();
		action.setMask(ArrangeAction.FLAG_COMBINED);
		// Marked beforehand so the next run can show that it clears the mark.
		sub.setRemovable(true);
		// a selected node wins over a marked row
		graph.setSelected(b, true);
		run(action);
		assertTrue(graph.isSelected(b) && !sub.isRemovable());
		sub.setRemovable(true);
		graph.clearSelection();
		// With an empty selection the combined mask marks every row, nested ones too, and no
		// column.
		run(action);
		assertTrue(row.isRemovable() && sub.isRemovable() && other.isRemovable());
		assertFalse(column.isRemovable() || subColumn.isRemovable() || graph.isSelected(a));

		action.setMask(ArrangeAction.FLAG_EIGHTH);
		// Setting FLAG_EIGHTH in both mask and flags switches the marking to columns and clears
		// the row marks.
		action.setFlags(ArrangeAction.FLAG_EIGHTH);
		run(action);
		assertTrue(column.isRemovable() && subColumn.isRemovable());
		assertFalse(row.isRemovable() || sub.isRemovable() || other.isRemovable());
	}
}
