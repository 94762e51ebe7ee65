/*
 * Builds a two-level star (a centre node, four children, four grandchildren), runs the radial
 * layout with a minimal layer distance of 80, and checks three things. Each level must lie on one
 * circle around the centre, the circles must be far enough apart, and no nodes may overlap.
 */
package app.graph;

import static app.graph.LayoutTestSupport.*;
import static org.junit.Assert.*;

import app.editor.Graph;
import org.junit.Test;

/** Radial layout puts the nodes on concentric circles around the centre. */
public class RadialLayoutTest {
	@Test
	public void layersOnCircles() {
		Graph g = new Graph();
		Node2 centre = node(g, 0, 0);
		Node2[] inner = new Node2[4], outer = new Node2[4];
		for (int i = 0; i < 4; i++) {
			inner[i] = node(g, 10 * i, 0);
			outer[i] = node(g, 0, 10 * i);
			g.createEdge(centre, inner[i]);
			g.createEdge(inner[i], outer[i]);
		}
		RadialLayoutProvider radial = new RadialLayoutProvider();
		radial.getOptionSet().set(RadialLayoutProvider.MINIMAL_LAYER_DISTANCE_KEY, 80);

		radial.run(g);

		double r1 = distance(g, centre, inner[0]), r2 = distance(g, centre, outer[0]);
		for (int i = 1; i < 4; i++) {
			assertEquals(r1, distance(g, centre, inner[i]), 1e-6);
			assertEquals(r2, distance(g, centre, outer[i]), 1e-6);
		}
		// A layer distance of 80 means the inner radius is at least 80 and the outer circle lies
		// at least 80 beyond it.
		assertTrue(r1 >= 80 && r2 - r1 >= 80);
		assertFalse(anyOverlap(g));
		// The first edge created is centre→inner[0], and it must come out with no points, so the
		// layout drew it without bends.
		assertEquals(0, g.getPoints(g.firstEdge()).size());
	}
}
