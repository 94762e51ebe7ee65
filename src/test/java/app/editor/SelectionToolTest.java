/*
 * Sends left-button press, drag and release events to a SelectionTool that is installed in a view,
 * then checks which nodes, bends, edges and labels end up selected. The fixture has nodes a at (0,
 * 0), b at (100, 0) and c at (300, 300), each 40 × 30. It also has edges a→b and b→c and a bend at
 * (70, 50) on ab. drag runs a whole gesture and checks that a rubber band is drawn during the drag
 * and removed on release. Modifier keys are sent only with the release event.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.graph.Node2;
import app.layout.Model;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

/** Rubber-band selection driven by mouse events sent to the mode of a headless view. */
public class SelectionToolTest {
	private final GraphView view = new GraphView();
	private final Graph graph = view.getGraph();
	private final Node2 a = node(0, 0), b = node(100, 0), c = node(300, 300);
	private final Edge2 ab = graph.createEdge(a, b), bc = graph.createEdge(b, c);
	private final BendPoint bend = graph.getRealizer(ab).createPoint(70, 50);
	private final SelectionTool tool = new SelectionTool();

	public SelectionToolTest() {
		view.addMode(tool);
	}

	private Node2 node(double x, double y) {
		Node2 v = graph.createNode();
		graph.getCell(v).setBounds(x, y, 40, 30);
		return v;
	}

	private void send(int id, int x, int y, int mods) {
		// Every event carries the left-button mask and a click count of one; ids other than press
		// and drag are sent to mouseReleased.
		MouseEvent e = new MouseEvent(view, id, 0, mods | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) tool.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED) tool.mouseDragged(e);
		else tool.mouseReleased(e);
	}

	private void drag(int x1, int y1, int x2, int y2, int mods) {
		send(MouseEvent.MOUSE_PRESSED, x1, y1, 0);
		// The band is checked after this first drag, to the midpoint, and before the final drag.
		send(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0);
		assertTrue(view.getDrawables().hasNext());
		send(MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
		send(MouseEvent.MOUSE_RELEASED, x2, y2, mods);
		assertFalse(view.getDrawables().hasNext());
	}

	@Test
	public void boxSelectsNodesAndBendsInside() {
		BendPoint outer = graph.getRealizer(bc).createPoint(250, 250);
		graph.setSelected(c, true);
		// The box from (150, 80) to (−10, −10) is dragged up and left. It encloses a, b and the
		// bend but not c, and without a modifier c's earlier selection is dropped.
		drag(150, 80, -10, -10, 0);
		assertTrue(graph.isSelected(a) && graph.isSelected(b) && graph.isSelected(bend));
		// b's edges bring their bends along; the edges themselves stay unselected
		assertTrue(graph.isSelected(outer));
		assertFalse(graph.isSelected(ab) || graph.isSelected(bc));
		assertFalse(graph.isSelected(c));
	}

	@Test
	public void preserveModifierKeepsTheOldSelection() {
		// This box encloses only a.
		drag(-5, -5, 45, 35, 0);
		// Shift on release adds c and keeps a.
		drag(290, 290, 350, 340, InputEvent.SHIFT_DOWN_MASK);
		assertTrue(graph.isSelected(a) && graph.isSelected(c));
		drag(290, 290, 350, 340, 0);
		assertFalse(graph.isSelected(a));
		assertTrue(graph.isSelected(c));
	}

	@Test
	public void clicksAndGroupsPartlyOutsideSelectNothing() {
		graph.setSelected(a, true);
		// A press and release at the same point, with no drag, leaves the selection unchanged and
		// draws no band.
		send(MouseEvent.MOUSE_PRESSED, 500, 500, 0);
		send(MouseEvent.MOUSE_RELEASED, 500, 500, 0);
		assertTrue(graph.isSelected(a));
		assertFalse(view.getDrawables().hasNext());

		Node2 group = graph.createNode();
		graph.getCell(group).setBounds(290, 290, 60, 50);
		Model model = new Model(graph);
		model.setGroup(group, true);
		model.setParent(c, group);
		// The box starting at 310 leaves the group's corner (290, 290) outside it, so c is
		// selected but its group is not. The next box, starting at 200, contains the whole group.
		drag(310, 310, 500, 500, 0);
		assertTrue(graph.isSelected(c));
		assertFalse(graph.isSelected(group) || graph.isSelected(a));
		drag(200, 200, 500, 500, 0);
		assertTrue(graph.isSelected(group));
	}

	@Test
	public void constrainedBoxKeepsToTheSelectedKind() {
		tool.setConstrained(true);
		graph.setSelected(bc, true);
		// only edges are selected, so the box acts on edges: ab is added, bc dropped, nodes untouched
		drag(60, -5, 110, 60, 0);
		assertTrue(graph.isSelected(ab));
		assertFalse(graph.isSelected(bc) || graph.isSelected(a) || graph.isSelected(b));
		// With only edges selected before the gesture, selectionFlags reports FLAG_PATH.
		assertEquals(SelectionTool.FLAG_PATH, tool.selectionFlags(graph));
		// a selected label makes the box act on labels, taken by their centre
		graph.clearSelection();
		NodeLabel labelA = graph.getCell(a).getMainLabel(), labelB = graph.getCell(b).getMainLabel();
		labelA.setText("A");
		labelB.setText("B");
		graph.setSelected(labelA, true);
		drag(110, 5, 130, 25, 0);
		assertTrue(graph.isSelected(labelB));
		assertFalse(graph.isSelected(labelA) || graph.isSelected(b));
		// with nothing selected it falls back to nodes and bends
		graph.clearSelection();
		drag(-5, -5, 45, 35, 0);
		assertTrue(graph.isSelected(a));
		assertFalse(graph.isSelected(labelA) || graph.isSelected(ab));
	}
}
