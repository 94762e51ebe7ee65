/*
 * Checks a Swing tree model that shows a graph as a flat tree: a string root "ROOT" with one leaf
 * per graph node, in node order, and edges ignored. A JTree is built on the model to show that it
 * works as a standard TreeModel. After a node is removed from the graph, fireStructureChanged
 * sends one structure event, and the root's children then reflect the smaller graph.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graph.BaseGraph;
import app.graph.Node2;
import javax.swing.JTree;
import org.junit.Test;

public class RootedTreeModelTest {
	@Test
	public void treeShowsRootWithOneLeafPerNodeInNodeOrder() {
		BaseGraph graph = new BaseGraph();
		Node2 a = graph.createNode();
		Node2 b = graph.createNode();
		Node2 c = graph.createNode();
		// The edge from a to b does not make b a child of a; all three nodes stay direct children
		// of the root.
		graph.createEdge(a, b);
		RootedTreeModel model = new RootedTreeModel(graph);
		JTree tree = new JTree(model);

		Object root = tree.getModel().getRoot();
		assertEquals("ROOT", root);
		assertEquals(3, model.getChildCount(root));
		assertEquals(a, model.getChild(root, 0));
		assertEquals(b, model.getChild(root, 1));
		assertEquals(c, model.getChild(root, 2));
		assertEquals(2, model.getIndexOfChild(root, c));
		assertTrue(model.isLeaf(b));
		assertFalse(model.isLeaf(root));

		// A one-element array lets the anonymous listener increment a counter held by the test
		// method.
		int[] events = new int[1];
		model.addTreeModelListener(new javax.swing.event.TreeModelListener() {
			public void treeNodesChanged(javax.swing.event.TreeModelEvent e) { }
			public void treeNodesInserted(javax.swing.event.TreeModelEvent e) { }
			public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) { }
			public void treeStructureChanged(javax.swing.event.TreeModelEvent e) { events[0]++; }
		});
		graph.removeNode(a);
		model.fireStructureChanged();
		assertEquals(1, events[0]);
		assertEquals(2, model.getChildCount(root));
		// Once a is gone, b moves from index 1 to index 0.
		assertEquals(b, model.getChild(root, 0));
		assertEquals(0, model.getIndexOfChild(root, b));
	}
}
