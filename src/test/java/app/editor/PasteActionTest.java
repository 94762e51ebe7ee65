/*
 * Pastes a clipboard of two connected nodes into a graph shown in a 400 × 300 view and checks
 * where the copies land, which group they join and what is selected. The group policy is set
 * through PASTE_TARGET_GROUP_POLICY and the location through PASTE_LOCATION. After each paste the
 * stored location moves 20 further in x and y. Policy 1 uses the group under the location and
 * policy 2 the containing or else nearest group. Without either policy, or without a layout model,
 * the copies go to top level, and a location outside the view is moved to the view point.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.Model;
import org.junit.Test;

public class PasteActionTest {
	final Graph graph = new Graph();

	final GraphView view = new GraphView(graph);

	final GraphClipboard editor = new GraphClipboard();

	/** A view of 400 × 300 on the graph, and two connected nodes (the second 50 to the right) on the clipboard. */
	PasteAction setUp() {
		// The view must be current before the action is built. The action stays disabled until
		// copy fills the clipboard.
		view.setSize(400, 300);
		editor.setCurrentView(view);
		PasteAction paste = new PasteAction(editor);
		assertFalse(paste.isEnabled());
		Graph source = new Graph();
		Node2 a = source.createNode(), b = source.createNode();
		// The second node sits 50 to the right, which assertPasted checks as x + 50.
		source.getCell(b).setLocation(50, 0);
		source.createEdge(a, b);
		editor.copy(source, source.nodes());
		assertTrue(paste.isEnabled());
		return paste;
	}

	Node2 node(double x, double y, double size) {
		Node2 n = graph.createNode();
		graph.getCell(n).setLocation(x, y);
		graph.getCell(n).setSize(size, size);
		return n;
	}

	/** The last count nodes of the graph, first to last. */
	Node2[] last(int count) {
		Node2[] nodes = new Node2[count];
		NodeCursor c = graph.lastNodeCursor();
		// Walks back from the last node, filling the array from its end, so the nodes come out
		// first to last.
		for (int i = count - 1; i >= 0; i--, c.prev()) nodes[i] = c.node();
		return nodes;
	}

	void paste(PasteAction paste, Object policy, double x, double y) {
		paste.putValue("PASTE_TARGET_GROUP_POLICY", policy);
		paste.putValue("PASTE_LOCATION", new Point(x, y));
		paste.actionPerformed(null);
	}

	void assertPasted(double x, double y, Node2 parent) {
		Node2[] n = last(2);
		assertEquals(x, graph.getCell(n[0]).getX(), 1e-9);
		assertEquals(y, graph.getCell(n[0]).getY(), 1e-9);
		assertEquals(x + 50, graph.getCell(n[1]).getX(), 1e-9);
		Model model = graph.getModel();
		for (Node2 v : n) {
			assertTrue(graph.isSelected(v));
			// Without a Model every pasted node must have no parent.
			assertSame(parent, model == null ? null : model.getParent(v));
		}
		// The copied edge runs from the first pasted node to the second, and it is selected too.
		assertEquals(1, n[0].outDegree());
		assertTrue(graph.isSelected(n[0].firstOutEdge()));
	}

	@Test
	public void policyOnePastesIntoTheGroupUnderThePasteLocationAndSelectsThePaste() {
		Model model = new Model(graph);
		Node2 group = node(100, 100, 200);
		model.setGroup(group, true);
		Node2 plain = node(0, 0, 30);
		PasteAction paste = setUp();

		// (150, 150) lies inside the group, which spans 100..300 on both axes.
		paste(paste, (byte) 1, 150, 150);
		assertEquals(4, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertPasted(150, 150, group);
		assertFalse(graph.isSelected(group));
		Point next = (Point) paste.getValue("PASTE_LOCATION");
		// The stored location has advanced by 20 on both axes, from 150 to 170.
		assertEquals(170, next.x, 1e-9);
		assertEquals(170, next.y, 1e-9);

		// the next paste goes 20 further, still into the group
		paste.actionPerformed(null);
		assertEquals(6, graph.nodeCount());
		assertPasted(170, 170, group);

		// no group under the location: top level
		paste(paste, (byte) 1, 20, 20);
		assertPasted(20, 20, null);
		assertNull(model.getParent(plain));
	}

	@Test
	public void policyTwoPastesIntoTheContainingOrElseNearestGroup() {
		Model model = new Model(graph);
		Node2 left = node(0, 0, 100), right = node(300, 0, 100);
		model.setGroup(left, true);
		model.setGroup(right, true);
		PasteAction paste = setUp();

		// (250, 50) lies in neither group, which span 0..100 and 300..400 in x. right is 50 away
		// and left 150, so right is chosen.
		paste(paste, (byte) 2, 250, 50);
		assertPasted(250, 50, right);
		// (90, 90) lies inside left, so the containing group wins.
		paste(paste, (byte) 2, 90, 90);
		assertPasted(90, 90, left);
	}

	@Test
	public void theDefaultPolicyPastesAtTopLevelAndALocationOutOfViewMovesIntoView() {
		Model model = new Model(graph);
		Node2 group = node(100, 100, 200);
		model.setGroup(group, true);
		PasteAction paste = setUp();

		// only a Byte sets the policy: an Integer leaves the editor's default (no group)
		paste(paste, 1, 150, 150);
		assertPasted(150, 150, null);

		// With the view point at (1000, 1000), the location (150, 150) is out of view. The paste
		// lands at the view point, and the next location is 20 on from there.
		view.setViewPoint(1000, 1000);
		paste(paste, (byte) 1, 150, 150);
		assertPasted(1000, 1000, null);
		assertEquals(1020, ((Point) paste.getValue("PASTE_LOCATION")).x, 1e-9);
	}

	@Test
	public void withoutLayoutModelNoPolicyFindsAGroup() {
		// A node the size of a group but no Model: no policy finds a group, and two pastes of two
		// nodes bring the count to 5.
		node(100, 100, 200);
		PasteAction paste = setUp();
		paste(paste, (byte) 1, 150, 150);
		assertPasted(150, 150, null);
		paste(paste, (byte) 2, 150, 150);
		assertPasted(150, 150, null);
		assertEquals(5, graph.nodeCount());
	}

	@Test
	public void theFirstPasteWithoutLocationUsesTheOrigin() {
		PasteAction paste = setUp();
		// With no location stored yet the paste lands at the origin, and the next location becomes
		// (20, 20).
		paste.actionPerformed(null);
		assertPasted(0, 0, null);
		assertEquals(20, ((Point) paste.getValue("PASTE_LOCATION")).y, 1e-9);
	}
}
