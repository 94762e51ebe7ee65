/*
 * Exercises the selection helpers of GraphUtils and the bend cursors on a triangle of edges a→b,
 * b→c, c→a. Separate tests cover the order in which cursors visit bends, selecting and testing
 * each kind of graph element, collecting the related parts of selected groups in an
 * app.layout.Model, and the data maps that read and write the selection. Each test works on its
 * own fresh graph.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class GraphSelectionTest {
	private final Graph graph = new Graph();
	private final Node2 a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b), bc = graph.createEdge(b, c), ca = graph.createEdge(c, a);

	@Test
	public void bendCursorWalksAllBendsInEdgeOrder() {
		// ab gets two bends and ca one, while bc has none, so the cursor has to pass over an edge
		// that has no bends.
		BendPoint p1 = graph.getRealizer(ab).createPoint(1, 1);
		BendPoint p2 = graph.getRealizer(ab).createPoint(2, 2);
		BendPoint p3 = graph.getRealizer(ca).createPoint(3, 3);
		List<BendPoint> seen = new ArrayList<>();
		// The forward walk uses ok/next/current and must visit the bends in edge order and then
		// creation order: p1, p2, p3.
		for (BendCursor cur = new AllBendsCursor(graph); cur.ok(); cur.next()) seen.add(cur.current());
		assertEquals(List.of(p1, p2, p3), seen);
		// graph.bendCursor() visits the same order and can also be walked backwards from the last
		// bend.
		BendCursor back = graph.bendCursor();
		back.toLast();
		assertSame(p3, back.current());
		back.prev();
		assertSame(p2, back.current());
		// On a graph with no bends, current() returns null.
		assertNull(new AllBendsCursor(new Graph()).current());
	}

	@Test
	public void selectionOfEveryKindIsSetAndTested() {
		BendPoint bend = graph.getRealizer(ab).createPoint(5, 5);
		NodeLabel nodeLabel = graph.getCell(a).getMainLabel();
		EdgePort port = new EdgePort();
		// The port is attached to b's cell so that it belongs to this graph.
		graph.getCell(b).addPort(port);
		// Nothing is selected yet, so noNodesMatching holds.
		assertTrue(GraphUtils.noNodesMatching(graph));
		// Node, edge, bend, node label and port each start out unselected and are reported as
		// selected once setSelected has been called on them.
		for (Object o : new Object[] { a, ab, bend, nodeLabel, port }) {
			assertFalse(GraphUtils.matches(graph, o));
			GraphUtils.setSelected(graph, o, true);
			assertTrue(GraphUtils.matches(graph, o));
		}
		assertFalse(GraphUtils.noNodesMatching(graph));
		// An object that is not part of the graph gives false.
		assertFalse(GraphUtils.matches(graph, "other"));
		graph.clearSelection();
		assertFalse(GraphUtils.matches(graph, bend) || GraphUtils.matches(graph, port));

		// c does not touch ab, so selecting c with its edges selects neither ab nor the bend on
		// ab.
		GraphUtils.selectNodeWithEdges(graph, c);
		assertTrue(graph.isSelected(c) && !graph.isSelected(ab) && !graph.isSelected(bend));
		// b is an end of ab, so selecting b with its edges selects ab's bend, and deselecting a
		// (the other end) clears it again.
		GraphUtils.selectNodeWithEdges(graph, b);
		assertTrue(graph.isSelected(bend));
		GraphUtils.deselectNodeWithEdges(graph, a);
		assertFalse(graph.isSelected(bend));
		// After selectAllNodes, node a and the bend are selected, yet noEdgesMatching still holds.
		GraphUtils.selectAllNodes(graph);
		assertTrue(graph.isSelected(a) && graph.isSelected(bend) && GraphUtils.noEdgesMatching(graph));
	}

	@Test
	public void relatedPartsOfSelectedGroupsAreCollected() {
		app.layout.Model model = new app.layout.Model(graph);
		// a becomes a group node with b and c as its children.
		model.setGroup(a, true);
		model.setParent(b, a);
		model.setParent(c, a);
		// The bend on bc lies between two children, and the bend on ab lies on an edge from the
		// group to its child.
		BendPoint inner = graph.getRealizer(bc).createPoint(5, 5);
		graph.getRealizer(ab).createPoint(6, 6);
		// a and c are selected; b is selected neither directly nor through its own flag.
		graph.setSelected(a, true);
		graph.setSelected(c, true);
		app.graph.NodeList rejected = new app.graph.NodeList(), chain = new app.graph.NodeList();
		BendPointList bends = new BendPointList();
		// The call fills the three lists it is given: b ends up in the first, only the bend on bc
		// in the bend list, and the second stays empty.
		GraphUtils.selectRelated(graph, rejected, chain, bends);
		assertEquals(List.of(b), rejected);
		// The bends are compared as sets so that their order does not matter.
		assertEquals(java.util.Set.of(inner), new java.util.HashSet<Object>(bends));
		assertTrue(chain.isEmpty());
	}

	@Test
	public void selectionMapsReadAndWriteTheSelection() {
		// The view map reads the selection, the sink writes it, and the composite map reads it
		// through the same graph.
		DataMap view = GraphUtils.createView(graph);
		DataHolder sink = GraphUtils.createSink(graph);
		DataMap both = GraphUtils.createCompositeView(graph);
		graph.setSelected(a, true);
		assertTrue(view.getBool(a) && both.getBool(a));
		assertFalse(view.getBool(bc));
		// Writing true through the sink selects bc in the graph, so both maps report it.
		sink.setBool(bc, true);
		assertTrue(graph.isSelected(bc) && both.getBool(bc));
		sink.setBool(a, false);
		assertFalse(view.getBool(a));
	}
}
