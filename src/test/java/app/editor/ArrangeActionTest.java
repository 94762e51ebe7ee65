package app.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.editor.layout.LayoutCell;
import app.editor.layout.LayoutData;
import app.editor.layout.LayoutLeaf;
import app.editor.layout.LayoutLeaves;
import app.editor.layout.LayoutNode;
import app.editor.layout.LayoutNodes;
import app.graph.Edge2;
import app.graph.Node2;
import java.awt.event.ActionEvent;
import org.junit.Test;

/** ArrangeAction selects every element of the kind that is selected and deselects the others. */
public class ArrangeActionTest {
	private final Graph graph = new Graph();
	private final GraphView view = new GraphView(graph);
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b);
	private final BendPoint bend = graph.getRealizer(ab).createPoint(40, 40);
	private final LabelOwner edgeLabel = new LabelOwner();
	private final EdgeRef nodeLabel = new EdgeRef();
	private final EdgePort port = new EdgePort();

	public ArrangeActionTest() {
		graph.getRealizer(ab).addLabel(edgeLabel);
		graph.getCell(b).addLabel(nodeLabel);
		graph.getCell(a).addPort(port);
	}

	private void run(ArrangeAction action) {
		action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "arrange"));
	}

	@Test
	public void aSelectedNodeSelectsAllNodesAndBends() {
		graph.setSelected(a, true);
		graph.setSelected(edgeLabel, true);
		run(new ArrangeAction());
		assertTrue(graph.isSelected(a) && graph.isSelected(b) && graph.isSelected(bend));
		assertFalse(graph.isSelected(ab) || graph.isSelected(edgeLabel) || graph.isSelected(nodeLabel) || graph.isSelected(port));
	}

	@Test
	public void aSelectedEdgeWinsAndALabelSelectsBothLabelKinds() {
		graph.setSelected(a, true);
		graph.setSelected(ab, true);
		run(new ArrangeAction());
		assertTrue(graph.isSelected(ab));
		assertFalse(graph.isSelected(a) || graph.isSelected(b) || graph.isSelected(bend));

		graph.setSelected(ab, false);
		graph.setSelected(port, true);
		graph.setSelected(nodeLabel, true);
		run(new ArrangeAction());
		assertTrue(graph.isSelected(edgeLabel) && graph.isSelected(nodeLabel));
		assertFalse(graph.isSelected(port) || graph.isSelected(ab));
	}

	@Test
	public void layoutNodesAreMarkedWhenTheMaskTakesThem() {
		Mark node = new Mark(), leaf = new Mark();
		graph.setRealizer(a, new TableCell(node, leaf));
		node.marked = true;
		ArrangeAction action = new ArrangeAction();
		action.setMask(ArrangeAction.FLAG_COMBINED);
		graph.setSelected(b, true);
		run(action);
		assertFalse(node.marked);
		assertTrue(graph.isSelected(b));

		node.marked = true;
		graph.clearSelection();
		run(action);
		assertTrue(node.marked);
		assertFalse(leaf.marked || graph.isSelected(b));
	}

	/** One layout node and one layout leaf. */
	private static final class Mark implements LayoutNode, LayoutLeaf {
		boolean marked;

		public boolean isMarked() { return marked; }

		public void setMarked(boolean m) { marked = m; }

		public int nodeCount() { return 0; }

		public int leafCount() { return 0; }
	}

	private static final class TableCell extends Cell implements LayoutCell {
		private final Data data;

		TableCell(Mark node, Mark leaf) { data = new Data(node, leaf); }

		public LayoutData getLayoutData() { return data; }
	}

	private static final class Data implements LayoutData, LayoutNodes, LayoutLeaves {
		private final Mark node, leaf;

		Data(Mark node, Mark leaf) {
			this.node = node;
			this.leaf = leaf;
		}

		public int nodeCount() { return 1; }

		public LayoutNode getNode(int i) { return node; }

		public int leafCount() { return 1; }

		public LayoutLeaf getLeaf(int i) { return leaf; }
	}
}
