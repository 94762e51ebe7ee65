/*
 * Checks that a GraphHider takes nodes and edges out of a graph and puts them back, that restoring
 * also brings back which elements were selected, and that data maps and a DataAdapter answer typed
 * reads from what was stored.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graph.EdgeList;
import app.graph.DataHolder;
import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeList;
import org.junit.Test;

public class GraphHiderTest {
	@Test
	public void hidesNodesAndEdgesAndRestoresThem() {
		BaseGraph g = new BaseGraph();
		Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
		Edge2 ab = g.createEdge(a, b), bc = g.createEdge(b, c);
		GraphHider w = new GraphHider(g);
		w.hideEdges(new EdgeList(ab));
		w.hideNodes(new NodeList(c));
		assertEquals(2, g.nodeCount());
		// Edge ab was hidden directly and hiding node c took bc with it, so no edges remain.
		assertEquals(0, g.edgeCount());
		w.restore();
		assertEquals(3, g.nodeCount());
		assertTrue(g.contains(ab) && g.contains(bc));
		// Each node has one incoming edge after restore, so no edge came back twice.
		assertEquals(1, b.inDegree());
		assertEquals(1, c.inDegree());

		w.hide(bc);
		assertFalse(g.contains(bc));
		w.unhideAll();
		assertTrue(g.contains(bc));
	}

	@Test
	public void restoreGivesBackTheSelection() {
		app.editor.Graph g = new app.editor.Graph();
		Node2 a = g.createNode(), b = g.createNode();
		Edge2 ab = g.createEdge(a, b);
		g.setSelected(a, true);
		g.setSelected(ab, true);
		GraphHider w = new GraphHider(g);
		// Hidden after selecting, so restore must bring back both the nodes and their selection
		// state; b was never selected and must stay so.
		w.hide(a);
		w.hide(b);
		w.restore();
		assertTrue(g.isSelected(a) && g.isSelected(ab));
		assertFalse(g.isSelected(b));
	}

	@Test
	public void dataMapsReadWhatWasSet() {
		DataHolder map = Maps.createMap();
		map.set("k", 3);
		map.put("flag", true);
		assertEquals(3, map.getInt("k"));
		assertEquals(3.0, map.getDouble("k"), 0);
		assertTrue(map.getBool("flag"));
		// A key that was never set reads as false instead of failing.
		assertFalse(map.getBool("missing"));
		DataAdapter adapter = new DataAdapter() {
			// Only the key "yes" gives Boolean true, so getBool works purely from what get
			// returns.
			public Object get(Object key) { return "yes".equals(key); }
		};
		assertTrue(adapter.getBool("yes"));
		assertFalse(adapter.getBool("no"));
	}
}
