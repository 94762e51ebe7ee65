package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import app.editor.FreeLabelModel;
import app.editor.Graph;
import app.editor.LabelOwner;
import org.junit.Test;

/** J67: balloon layout places children around their parent without overlaps; other edges are routed. */
public class BalloonLayoutTest {
	@Test
	public void treeBecomesBalloons() {
		Graph g = new Graph();
		Node2 r = node(g, 0, 0), a = node(g, 0, 0), b = node(g, 0, 0), c = node(g, 0, 0), a1 = node(g, 0, 0), a2 = node(g, 0, 0);
		Edge2 ra = g.createEdge(r, a);
		g.createEdge(r, b);
		g.createEdge(r, c);
		g.createEdge(a, a1);
		g.createEdge(a, a2);
		Edge2 extra = g.createEdge(b, a1);
		LabelOwner label = g.getRealizer(ra).createLabel();
		g.getRealizer(ra).addLabel(label);
		label.setModel(new app.editor.EdgeLabelModel(), new app.editor.EdgeLabelModel().defaultParameter());

		new BalloonLayoutConfigurator().run(g);

		assertFalse(anyOverlap(g));
		assertEquals(distance(g, r, a), distance(g, r, b), 1e-6);
		assertEquals(distance(g, r, a), distance(g, r, c), 1e-6);
		assertEquals(distance(g, a, a1), distance(g, a, a2), 1e-6);
		assertTrue(distance(g, a, a1) >= 40);
		assertEquals(0, g.getPoints(ra).size());
		for (Node2 v : new Node2[] { r, a, c, a2 }) assertFalse(crosses(g, extra, v));
		assertTrue(label.getModel() instanceof FreeLabelModel);
	}
}
