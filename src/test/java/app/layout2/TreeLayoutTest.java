/*
 * Lays out a table node whose children fall into its rows and sections. It checks the grid spans
 * written under Grid.EDGES_KEY, then checks what apply writes back to the categories, the sections
 * and the table node. A second case adds a node outside the table.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.editor.Cell;
import app.editor.Graph;
import app.geom.Insets2;
import app.graph.Node2;
import app.layout.Model;
import app.layout.grid.Grid;
import app.layout.grid.Span;
import org.junit.Test;

public class TreeLayoutTest {
	/**
	 * Creates a 20 by 20 node centered on (cx, cy) and makes it a child of table.
	 */
	private Node2 child(Graph g, Model model, Node2 table, double cx, double cy) {
		Cell c = new Cell();
		c.setBounds(cx - 10, cy - 10, 20, 20);
		Node2 v = g.createNode(c);
		model.setParent(v, table);
		return v;
	}

	@Test
	public void tableNodesGetGridSpansAndHeaderSizesAreWrittenBack() {
		Graph g = new Graph();
		Model model = new Model(g);
		GroupData d = new GroupData();
		Category r1 = new Category(50, new Insets2(0, 40, 0, 0)), r2 = new Category(60, new Insets2(0, 40, 0, 0));
		// The minimum height lifts r2 above its 60 once apply runs.
		r2.setMinHeight(90);
		Section c1 = new Section(70, new Insets2(20, 0, 0, 0)), c2 = new Section(80, new Insets2(20, 0, 0, 0));
		d.addCategory(r1);
		d.addCategory(r2);
		d.addSection(c1);
		d.addSection(c2);
		LayoutNode ln = new LayoutNode(d, new Insets2(5, 5, 5, 5));
		Node2 t = g.createNode(ln);
		model.setGroup(t, true);
		ln.setSuspended(true);
		// The centers at y 50 and y 100 fall in the first and second rows, and x 80 and x 150 in
		// the first and second sections.
		Node2 a = child(g, model, t, 80, 50), dd = child(g, model, t, 150, 50);
		Node2 c = child(g, model, t, 80, 100), b = child(g, model, t, 150, 100);

		TreeLayout layout = new TreeLayout();
		layout.layout(g);
		Grid grid = Grid.of(g);
		// The grid has four rows and four columns although the table defines two of each.
		assertEquals(4, grid.rows().size());
		assertEquals(4, grid.columns().size());
		Span spanA = (Span) g.getAttribute(Grid.EDGES_KEY).get(a);
		assertNotNull(spanA);
		// a at (80, 50) gets row 1, column 1; the other three children follow the same split.
		assertEquals(spanA.toString(), "rows 1-1, columns 1-1");
		assertEquals("rows 2-2, columns 2-2", g.getAttribute(Grid.EDGES_KEY).get(b).toString());
		assertEquals("rows 1-1, columns 2-2", g.getAttribute(Grid.EDGES_KEY).get(dd).toString());
		assertEquals("rows 2-2, columns 1-1", g.getAttribute(Grid.EDGES_KEY).get(c).toString());

		layout.apply(g);
		assertEquals(50, r1.getHeight(), 0);
		// r2 takes its minimum of 90 instead of its 60, while r1 keeps 50.
		assertEquals(90, r2.getHeight(), 0);
		assertEquals(70, c1.getWidth(), 0);
		// 170 matches 5 + 20 + 50 + 90 + 5: the table's top and bottom insets, the section's top
		// inset, and both row heights.
		assertEquals(170, ln.getHeight(), 0);
		assertTrue(ln.isSuspendable());
		// After apply, the grid attribute is gone while the node spans remain.
		assertNull(g.getAttribute(Grid.GRID_KEY));
		assertEquals(spanA, g.getNodeSpans().get(a));
	}

	@Test
	public void nodesOutsideTablesGoToTheLaneAndTheTableStillGetsItsSizes() {
		Graph g = new Graph();
		Model model = new Model(g);
		GroupData d = new GroupData();
		Category row = new Category(50, new Insets2(0, 40, 0, 0));
		Section column = new Section(70, new Insets2(20, 0, 0, 0));
		d.addCategory(row);
		d.addSection(column);
		LayoutNode ln = new LayoutNode(d, new Insets2(5, 5, 5, 5));
		Node2 t = g.createNode(ln);
		model.setGroup(t, true);
		Node2 inside = child(g, model, t, 80, 50);
		Node2 outside = g.createNode();
		// This node has no parent table.
		g.getCell(outside).setLocation(400, 40);
		TreeLayout layout = new TreeLayout();
		layout.layout(g);
		Grid grid = Grid.of(g);
		int last = grid.rows().size() - 1;
		// The outside node takes the grid's last row and column 1.
		assertEquals("rows " + last + "-" + last + ", columns 1-1", g.getAttribute(Grid.EDGES_KEY).get(outside).toString());
		assertNotNull(g.getAttribute(Grid.EDGES_KEY).get(inside));
		layout.apply(g);
		assertEquals(50, row.getHeight(), 0);
	}
}
