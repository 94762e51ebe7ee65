/*
 * Tests DefaultStyleFactory in two parts. createNode returns a new, empty inner graph that takes
 * the parent's first graph listener, its first selection listener, its default style and its
 * default policy, and leaves the parent's edges untouched. resolveNode adds a node whose cell
 * holds two 100 × 60 children, a normal one and a selected one. It shows the normal child for a
 * plain value, shows the selected child folded for a nested Graph, and keeps the position when
 * switching between them.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.editor.Cell;
import app.editor.CellBuilder;
import app.editor.Graph;
import app.editor.SelectionListener;
import app.graph.BaseGraph;
import app.graph.GraphListener;
import app.graph.Node2;
import org.junit.Test;

public class DefaultStyleFactoryTest {
	private final DefaultStyleFactory factory = new DefaultStyleFactory();

	@Test
	public void innerGraphTakesTheParentsListenersPoliciesAndDefaultStyle() {
		Graph parent = new Graph();
		GraphListener listener = event -> {
		};
		SelectionListener policy = event -> {
		};
		parent.addListener(listener);
		parent.addSelectionListener(policy);
		Cell style = new Cell();
		parent.setDefaultStyle(style);

		BaseGraph inner = factory.createNode(parent);
		assertNotSame(parent, inner);
		Graph graph = (Graph) inner;
		// The listener and selection checks look only at the first entry of each list, which is
		// the one registered on the parent.
		assertSame(listener, graph.getListeners().next());
		assertSame(policy, graph.getSelectionListeners().next());
		assertSame(style, graph.getDefaultStyle());
		assertSame(parent.getDefaultPolicy(), graph.getDefaultPolicy());
		assertEquals(0, graph.nodeCount());
	}

	@Test
	public void theParentKeepsItsEdges() {
		Graph parent = new Graph();
		Node2 a = parent.createNode(), b = parent.createNode();
		parent.createEdge(a, b);
		Graph inner = (Graph) factory.createNode(parent);
		assertEquals(0, inner.edgeCount());
		assertEquals(1, parent.edgeCount());
		assertEquals(1, a.outDegree());
		assertEquals(1, b.inDegree());
	}

	@Test
	public void nodesGetNormalAndSelected100x60Styles() {
		Graph graph = new Graph();
		// A String value gives an expanded node, while a Graph value gives a folded group node;
		// both are added to the graph.
		Node2 plain = factory.resolveNode(graph, "value");
		Node2 nested = factory.resolveNode(graph, new Graph());
		assertEquals(2, graph.nodeCount());

		CellBuilder cell = (CellBuilder) graph.getCell(plain);
		assertEquals(2, cell.childCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(100, cell.getCell(i).getWidth(), 0);
			assertEquals(60, cell.getCell(i).getHeight(), 0);
			// Each child is its own object, not the factory's normal style instance.
			assertNotSame(factory.getNormalStyle(), cell.getCell(i));
		}
		// The delegate is the child currently shown: child 0 (unselected) for the expanded node,
		// and child 1 (selected) for the folded one.
		assertSame(cell.getCell(0), cell.getDelegate());
		assertFalse(cell.getDelegate().isSelected());
		assertTrue(cell.getCell(1).isSelected());
		assertTrue(((Foldable) cell).isExpanded());

		CellBuilder folder = (CellBuilder) graph.getCell(nested);
		assertSame(folder.getCell(1), folder.getDelegate());
		assertTrue(folder.getDelegate().isSelected());
		assertTrue(((Foldable) folder).isFolded());

		// a switch keeps the node's box
		folder.setLocation(10, 20);
		((Foldable) folder).setExpanded(true);
		// After expanding, child 0 is the delegate and has the location (10, 20) that was set
		// while folded.
		assertSame(folder.getCell(0), folder.getDelegate());
		assertEquals(10, folder.getCell(0).getX(), 0);
		assertEquals(20, folder.getDelegate().getY(), 0);
	}
}
