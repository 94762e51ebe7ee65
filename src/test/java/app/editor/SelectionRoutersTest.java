/*
 * Checks two objects that react to selection changes in a graph. EdgeSelector extends a new edge
 * selection to related edges and their end nodes, following a policy. OrthogonalRouter copies the
 * selected edges, their ends and their group nodes into a target graph. Neither is called directly
 * after construction: the tests only change the selection and inspect the result. The fixture
 * joins a and b by two edges, and also has edges a→c and d→b.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.DataHolder;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.Model;
import app.util.Maps;
import org.junit.Test;
import strip.PortDataKeys;

public class SelectionRoutersTest {
	private final Graph graph = new Graph();
	private final Node2 a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b), ab2 = graph.createEdge(a, b), ac = graph.createEdge(a, c),
			db = graph.createEdge(d, b);

	@Test
	public void edgeSelectorExtendsTheSelectionByPolicy() {
		EdgeSelector selector = new EdgeSelector(graph);
		// With FIRST_SIDE, selecting ab also selects the other edges at its source a, and their
		// far node c, but nothing attached only at b, such as db and d.
		selector.setPolicy(EdgeSelector.FIRST_SIDE);
		graph.setSelected(ab, true);
		assertTrue(graph.isSelected(ab2) && graph.isSelected(ac) && graph.isSelected(c));
		assertFalse(graph.isSelected(db) || graph.isSelected(d));
		try {
			// CHAINED combined with FIRST_SIDE in one byte is refused.
			selector.setPolicy((byte) (EdgeSelector.CHAINED | EdgeSelector.FIRST_SIDE));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void edgeSelectorDoesNotExtendADeselection() {
		new EdgeSelector(graph);
		graph.setSelected(ab, true);
		// Clearing the selection must not start any further selection: afterwards neither nodes
		// nor edges are selected.
		graph.clearSelection();
		assertFalse(graph.selectedNodes().ok() || graph.selectedEdges().ok());
	}

	@Test
	public void activeSelectorRelatesEdgesByTheirKeys() {
		Graph outer = new Graph();
		EdgeSelector selector = new EdgeSelector(graph, graph.getSelectionModel(), graph);
		selector.setActive(true);
		selector.setPolicy(EdgeSelector.SECOND_SIDE);
		// ab and db share the key "p", ac has "q", and ab2 has none. So with SECOND_SIDE in active
		// mode, selecting ab brings in db and its node d but neither ac nor ab2.
		DataHolder ends = Maps.createMap();
		ends.set(ab, "p");
		ends.set(db, "p");
		ends.set(ac, "q");
		graph.setDataMap(PortDataKeys.END_KEY, ends);
		graph.setSelected(ab, true);
		assertTrue(graph.isSelected(db) && graph.isSelected(d));
		assertFalse(graph.isSelected(ac) || graph.isSelected(ab2));
		assertNotNull(outer);
	}

	@Test
	public void orthogonalRouterCopiesSelectedEdgesWithTheirGroups() {
		Graph target = groupAAndRouteOrthogonally();
		graph.getCell(a).setLocation(70, 80);
		// Selecting ac copies ac, its ends a and c, and a's group: three nodes and one edge. The
		// copy of a keeps the x 70 it was given before the selection.
		graph.setSelected(ac, true);
		assertEquals(3, target.nodeCount());
		assertEquals(1, target.edgeCount());
		Model copy = Model.of(target);
		// Follows the copied edge to its source, then to that node's parent in the target's model,
		// and counts that parent's children.
		assertEquals(1, copy.getChildren(target.getModel().getParent(target.edges().edge().source())).size());
		assertEquals(70, target.getCell(target.edges().edge().source()).getX(), 0);

		Graph plain = new Graph();
		Node2 x = plain.createNode(), y = plain.createNode();
		Edge2 xy = plain.createEdge(x, y);
		// A router whose target is the source graph itself makes the selected edge's end nodes
		// selected in that graph.
		new OrthogonalRouter(plain, plain.getFactory(), plain);
		plain.setSelected(xy, true);
		assertTrue(plain.isSelected(x) && plain.isSelected(y));
	}

	@Test
	public void orthogonalRouterTargetHoldsOnlyTheCurrentSelection() {
		Graph target = groupAAndRouteOrthogonally();
		graph.setSelected(ac, true);
		graph.setSelected(db, true);
		// ac brings a, c and a's group, and db brings d and b: five nodes and two edges.
		// Deselecting ac leaves only d, b and db.
		assertEquals(5, target.nodeCount());
		assertEquals(2, target.edgeCount());
		graph.setSelected(ac, false);
		assertEquals(2, target.nodeCount());
		assertEquals(1, target.edgeCount());
	}

	/**
	 * Puts a into a new group node and starts an orthogonal router that copies graph's selection
	 * into a fresh target, which is returned for the test to inspect.
	 */
	private Graph groupAAndRouteOrthogonally() {
		Model model = new Model(graph);
		Node2 group = graph.createNode();
		model.setGroup(group, true);
		model.setParent(a, group);
		Graph target = new Graph();
		new OrthogonalRouter(graph, graph.getFactory(), target).setOrthogonal(true);
		return target;
	}
}
