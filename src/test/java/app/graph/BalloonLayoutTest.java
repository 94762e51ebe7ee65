/*
 * Builds trees of 30×30 nodes all stacked at the origin, runs BalloonLayoutConfigurator and checks
 * the resulting geometry. Siblings end up at equal distance from their parent. No node boxes
 * overlap. The tree edge r→a gets no bends, while the non-tree edge is routed clear of the nodes
 * it does not join. The second test gives each leaf a 40×12 label and checks where two labeling
 * styles put it.
 */
package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import app.editor.NodeLabel;
import app.editor.FreeLabelModel;
import app.editor.Graph;
import app.editor.EdgeLabel;
import app.geom.BoundsRect;
import app.geom.Point;
import org.junit.Test;

/** Balloon layout places children around their parent without overlaps; other edges are routed. */
public class BalloonLayoutTest {
	@Test
	public void treeBecomesBalloons() {
		Graph g = new Graph();
		// Every node starts at (0, 0), so any spacing seen afterwards comes from the layout.
		Node2 r = node(g, 0, 0), a = node(g, 0, 0), b = node(g, 0, 0), c = node(g, 0, 0), a1 = node(g, 0, 0), a2 = node(g, 0, 0);
		Edge2 ra = g.createEdge(r, a);
		g.createEdge(r, b);
		g.createEdge(r, c);
		g.createEdge(a, a1);
		g.createEdge(a, a2);
		// b→a1 is not part of the tree, since a1 already has parent a; its path is checked against
		// every node except its own ends b and a1.
		Edge2 extra = g.createEdge(b, a1);
		EdgeLabel label = g.getRealizer(ra).createLabel();
		g.getRealizer(ra).addLabel(label);
		// Starts with an EdgeLabelModel; after layout the label's model must be a FreeLabelModel.
		label.setModel(new app.editor.EdgeLabelModel(), new app.editor.EdgeLabelModel().defaultParameter());

		new BalloonLayoutConfigurator().run(g);

		assertFalse(anyOverlap(g));
		assertEquals(distance(g, r, a), distance(g, r, b), 1e-6);
		assertEquals(distance(g, r, a), distance(g, r, c), 1e-6);
		assertEquals(distance(g, a, a1), distance(g, a, a2), 1e-6);
		assertTrue(distance(g, a, a1) >= 40);
		// The tree edge r→a is drawn as a straight line with no bend points.
		assertEquals(0, g.getPoints(ra).size());
		for (Node2 v : new Node2[] { r, a, c, a2 }) assertFalse(crosses(g, extra, v));
		assertTrue(label.getModel() instanceof FreeLabelModel);
	}

	@Test
	public void nodeLabelsFollowTheLabelingStyle() {
		Graph g = new Graph();
		Node2 r = node(g, 0, 0);
		NodeLabel[] labels = new NodeLabel[3];
		for (int i = 0; i < 3; i++) {
			g.createEdge(r, node(g, 0, 0));
			labels[i] = g.getCell(g.lastNode()).createLabel();
			g.getCell(g.lastNode()).addLabel(labels[i]);
			// Labels of 40×12 have half-sizes 20 and 6, which the offsets below use.
			labels[i].setSize(40, 12);
		}
		BalloonLayoutConfigurator balloon = new BalloonLayoutConfigurator();
		balloon.getOptionSet().set(BalloonLayoutConfigurator.NODE_LABELING_STYLE_KEY, BalloonLayoutConfigurator.NODE_LABELING_STYLE_HORIZONTAL_VALUE);
		balloon.run(g);
		for (NodeLabel l : labels) {
			Point c = g.getCenter(l.getNode()), p = g.getCenter(r);
			BoundsRect b = l.getBounds();
			// Horizontal style centres the label vertically on its node: b.y + 6 equals the node
			// centre y.
			assertEquals(c.y, b.y + 6, 1e-9);
			// The label centre sits 35 = 15 (half the node) + 20 (half the label) to the side of
			// the node centre away from the root, so the label meets the node's side; if the node
			// is directly above or below the root, signum gives 0 and the label is centred on it.
			assertEquals(35 * Math.signum(c.x - p.x), b.x + 20 - c.x, 1e-9);
		}
		balloon.getOptionSet().set(BalloonLayoutConfigurator.NODE_LABELING_STYLE_KEY, BalloonLayoutConfigurator.NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE);
		balloon.run(g);
		for (NodeLabel l : labels) {
			Point c = g.getCenter(l.getNode()), p = g.getCenter(r);
			BoundsRect b = l.getBounds();
			// Ray-like style puts the label centre on the ray from the root centre through the
			// node centre.
			assertEquals(Math.atan2(c.y - p.y, c.x - p.x), Math.atan2(b.y + 6 - c.y, b.x + 20 - c.x), 1e-9);
			// and far enough out that the label box clears the node's 30×30 box.
			assertFalse(b.overlaps(new BoundsRect(c.x - 15, c.y - 15, 30, 30)));
		}
	}
}
