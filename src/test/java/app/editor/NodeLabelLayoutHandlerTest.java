/*
 * Exercises the label handler on a graph of two nodes and one edge. Labels are created from a 40 ×
 * 12 box, added to the node's cell or the edge's realizer, and removed again. Labels that belong
 * elsewhere, that are added twice or that were never made by the handler are refused. An anchored
 * label keeps its model placement through balloon and radial layout runs. The handler reports the
 * graph as its owner.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.graph.BalloonLayoutConfigurator;
import app.graph.Edge2;
import app.graph.Node2;
import app.graph.RadialLayoutProvider;
import app.layout.AnchorParameter;
import app.layout.EdgeLabelLayout;
import app.layout.NodeLabelLayout;
import java.awt.geom.Rectangle2D;
import org.junit.Test;

public class NodeLabelLayoutHandlerTest {
	private final Graph graph = new Graph();
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 e = graph.createEdge(a, b);
	private final NodeLabelLayoutHandler handler = new NodeLabelLayoutHandler(graph, null);
	/**
	 * An empty anonymous subclass whose bounds are set in the constructor, so every label created
	 * here starts 40 wide and 12 high.
	 */
	private final LabelBox box = new LabelBox() {
	};

	public NodeLabelLayoutHandlerTest() {
		box.bounds = new Rectangle2D.Double(0, 0, 40, 12);
	}

	@Test
	public void labelsAreCreatedSizedFromTheBoxAddedAndRemoved() {
		NodeLabelLayout nodeLabel = handler.createLabelLayout(a, box);
		assertEquals(40, ((NodeLabel) nodeLabel).getWidth(), 0);
		assertEquals(12, ((NodeLabel) nodeLabel).getHeight(), 0);
		handler.addLabelLayout(a, nodeLabel);
		assertSame(nodeLabel, graph.getCell(a).getLabel(0));
		// The expected left edge is written as 15 minus 20, half of the 40 width, so the added
		// label sits centred on x 15.
		assertEquals(15 - 20, ((NodeLabel) nodeLabel).getBounds().x, 0);
		handler.removeLabelLayout(a, nodeLabel);
		assertEquals(0, graph.getCell(a).labelCount());

		EdgeLabelLayout edgeLabel = handler.createLabelLayout(e, box);
		handler.addLabelLayout(e, edgeLabel);
		assertSame(edgeLabel, graph.getRealizer(e).getLabel(0));
		assertEquals(40, edgeLabel.getPlacement().getWidth(), 0);
		handler.removeLabelLayout(e, edgeLabel);
		assertEquals(0, graph.getRealizer(e).labelCount());
		assertSame(graph, handler.owner());
	}

	@Test
	public void foreignLabelsAndDoubleAddsAreRefused() {
		NodeLabelLayout nodeLabel = handler.createLabelLayout(a, box);
		handler.addLabelLayout(a, nodeLabel);
		try {
			// The label already belongs to node a, so adding it to b throws
			// IllegalArgumentException.
			handler.addLabelLayout(b, nodeLabel);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		EdgeLabelLayout edgeLabel = handler.createLabelLayout(e, box);
		handler.addLabelLayout(e, edgeLabel);
		try {
			handler.addLabelLayout(e, edgeLabel);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A NodeLabelLayout that the handler did not create is refused when added.
			handler.addLabelLayout(a, new NodeLabelLayout() {
			});
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// The lambda is an edge label never added to e, so removing it throws.
			handler.removeLabelLayout(e, () -> null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void anAnchoredLabelIsPlacedByItsModelThroughBalloonAndRadialRuns() {
		NodeLabel label = (NodeLabel) handler.createLabelLayout(a, box, new AnchorParameter());
		handler.addLabelLayout(a, label);
		// With the label's own parameter and 8, the label's 12 height ends at y 30, giving a top
		// of 18.
		label.setModel(label.getParameter(), 8);
		assertEquals(30 - 12, label.getBounds().y, 0);
		new BalloonLayoutConfigurator().run(graph);
		RadialLayoutProvider radial = new RadialLayoutProvider();
		// With node labels considered, the label afterwards lies at the cell's right edge minus
		// its 40 width, so it stays right-aligned to the moved node.
		radial.getOptionSet().set("CONSIDER_NODE_LABELS", true);
		radial.run(graph);
		Cell cell = graph.getCell(a);
		assertEquals(cell.getX() + cell.getWidth() - 40, label.getBounds().x, 1e-9);
	}
}
