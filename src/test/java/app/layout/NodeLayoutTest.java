/*
 * Tests NodeLayout on a group node. The inner bounds enclose the child boxes, and the outer bounds
 * add the padding and the height of a top label. updateBounds applies these bounds only while the
 * group is marked as needing layout. A folded group keeps its stored folded size as a minimum, and
 * an empty group grows to fit its labels only when NodeLayout is built with true.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.editor.Cell;
import app.editor.NodeBodyPainter;
import app.editor.NodeLabel;
import app.editor.Graph;
import app.editor.SharedRealizerRegistry;
import app.geom.Insets2;
import app.graph.Node2;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class NodeLayoutTest {
	private final Graph graph = new Graph();
	private final Model model = new Model(graph);
	private final GroupNode group = new GroupNode();
	/**
	 * Node g is backed by the group cell; child() creates each child node and makes g its parent
	 * through the model.
	 */
	private final Node2 g = graph.createNode(group);

	private Cell child(double x, double y, double w, double h) {
		Cell c = new Cell();
		c.setBounds(x, y, w, h);
		model.setParent(graph.createNode(c), g);
		return c;
	}

	private static void assertRect(double x, double y, double w, double h, Rectangle2D r) {
		assertEquals(new Rectangle2D.Double(x, y, w, h), r);
	}

	@Test
	public void groupBoundsAreTheChildBoxesPlusInsetsAndTopLabel() {
		model.setGroup(g, true);
		group.setPadding(new Insets2(10, 5, 5, 5));
		Cell a = child(10, 20, 30, 30);
		child(100, 50, 40, 20);
		NodeLayout layout = new NodeLayout();

		// The children span x 10..140 and y 20..70, giving inner bounds (10, 20, 130, 50). A top
		// padding of 10 and 5 on each other side gives (5, 10, 140, 65).
		assertRect(10, 20, 130, 50, layout.getInnerBounds(group));
		assertRect(5, 10, 140, 65, layout.getOuterBounds(group));
		layout.updateBounds(group);
		assertRect(5, 10, 140, 65, group.getBounds());

		// sized once until asked again
		a.setLocation(0, 0);
		layout.updateBounds(group);
		assertRect(5, 10, 140, 65, group.getBounds());
		// Once needsLayout is set again, the moved child counts: the children now span 0..140 ×
		// 0..70, so the bounds become (-5, -10, 150, 85).
		group.setNeedsLayout(true);
		layout.updateBounds(group);
		assertRect(-5, -10, 150, 85, group.getBounds());

		// a label at the top adds its depth to the top inset, unless its kind drops it
		NodeLabel title = group.getMainLabel();
		title.setSize(50, 12);
		title.setPosition(NodeLabel.TOP);
		// The label's height of 12 is added above the top padding, giving y -10 - 12 = -22 and
		// height 85 + 12 = 97; kind 2 brings back the padding-only bounds.
		assertRect(-5, -22, 150, 97, layout.getOuterBounds(group));
		title.setKind((byte) 2);
		assertRect(-5, -10, 150, 85, layout.getOuterBounds(group));
	}

	@Test
	public void foldedGroupGrowsToItsKeptSizeOnly() {
		model.setGroup(g, true);
		child(10, 20, 30, 30);
		group.setBounds(0, 0, 60, 50);
		group.setFolded(true);
		group.setFolded(false); // keeps the folded 60 x 50
		// Resizing while expanded does not change the stored folded size, so folding again brings
		// the width back to 60.
		group.setSize(300, 300);
		group.setFolded(true);
		assertEquals(60, group.getWidth(), 0);
		group.setSize(40, 80);
		NodeLayout layout = new NodeLayout();
		layout.updateBounds(group);
		// Each side takes the larger of the current size and the folded size: width max(40, 60) =
		// 60 and height max(80, 50) = 80.
		assertRect(0, 0, 60, 80, group.getBounds());
		// inner bounds of a folded group: the node's origin, sized by the insets
		assertRect(0, 0, 10, 10, layout.getInnerBounds(group));
		group.getLockable().setLocked(true);
		assertFalse(group.needsLayout());
	}

	@Test
	public void emptyGroupGrowsToItsContentWhenSizingToContent() {
		group.setBounds(0, 0, 10, 10);
		NodeLabel label = group.getMainLabel();
		label.setSize(40, 20);
		// The plain NodeLayout does not grow an empty group to fit its label, so the 40 × 20 label
		// leaves the group at 10 × 10.
		new NodeLayout().updateBounds(group);
		assertRect(0, 0, 10, 10, group.getBounds()); // 1 x 1 floor, never shrinks

		// Registers a realizer named "titled" whose NodeBodyPainter slot supplies an extra 30 × 25
		// label. Giving the group that name adds the painter label to the size.
		Map slots = new HashMap();
		slots.put(NodeBodyPainter.class, new LabelRealizer() {
			public void paint(app.editor.GraphElement node, java.awt.Graphics2D gfx) {
			}

			public NodeLabel getLabelRef(Cell cell) {
				NodeLabel r = new NodeLabel();
				r.setSize(30, 25);
				return r;
			}
		});
		SharedRealizerRegistry.getRegistry().getRealizers().register("titled", slots);
		group.setRealizerName("titled");
		group.setNeedsLayout(true);
		new NodeLayout(true).updateBounds(group);
		assertRect(0, 0, 70, 25, group.getBounds()); // label 40 + painter label 30, max(20, 25)

		// another kind is measured as kind 0 (the empty text: nothing) and then put back
		label.setKind((byte) 1);
		group.setNeedsLayout(true);
		group.setBounds(0, 0, 10, 10);
		// With kind 1, the main label counts for nothing, so only the painter's 30 × 25 remains.
		new NodeLayout(true).updateBounds(group);
		assertRect(0, 0, 30, 25, group.getBounds());
		// After measuring, the label's kind, its width of 40 and its auto-width flag are the same
		// as before.
		assertEquals(1, label.getKind());
		assertEquals(40, label.getWidth(), 0);
		assertFalse(label.isAutoWidth());
	}
}
