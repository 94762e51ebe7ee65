/*
 * Checks three painting helpers. RenderPass lists nodes in creation order, except that a group
 * moves ahead of its members. LayeredPainter paints its background layer before its foreground,
 * whatever order they were filled in. PaintForwarder hands the element it receives to the graph
 * painter. One shared 4 × 4 graphics context serves every test, and its pixels are never
 * inspected.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import app.graph.Node2;
import app.layout.Model;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PaintHelpersTest {
	private static final Graphics2D G = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();

	@Test
	public void groupsArePaintedBeforeTheirNodes() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), member = graph.createNode(), group = graph.createNode(), b = graph.createNode();
		assertEquals(Arrays.asList(a, member, group, b), new RenderPass().renderOrder(graph));
		Model model = new Model(graph);
		model.setGroup(group, true);
		model.setParent(member, group);
		// Once member belongs to group, the group is listed before it while a and b keep their
		// places.
		assertEquals(Arrays.asList(a, group, member, b), new RenderPass().renderOrder(graph));
	}

	@Test
	public void theBackgroundLayerIsPaintedFirst() {
		List<String> painted = new ArrayList<>();
		LayeredPainter painter = new LayeredPainter();
		painter.foreground.add(drawable("front", painted));
		// The background drawable is added after the foreground one, so the result shows ordering
		// by layer rather than by insertion.
		painter.background.add(drawable("back", painted));
		painter.paint(G);
		assertEquals(Arrays.asList("back", "front"), painted);
	}

	@Test
	public void theForwarderHandsElementsToTheGraphPainter() {
		List<Object> painted = new ArrayList<>();
		GraphPainter painter = new GraphPainter(new Cell()) {
			void paintNode(Graphics2D g, EdgeLabelLayoutHolder realizer) { painted.add(realizer); }

			void paintEdge(Graphics2D g, GraphElement element) { painted.add(element); }
		};
		PaintCallback forwarder = new PaintForwarder(painter, null);
		Cell cell = new Cell();
		// Only the cell reaches the painter, through paintNode; paintEdge records nothing.
		forwarder.paintGraph(G, 3, cell);
		assertEquals(Arrays.asList(cell), painted);
	}

	/**
	 * Each drawable records its name when painted; its bounds are never asked for here.
	 */
	private static Drawable drawable(String name, List<String> painted) {
		return new Drawable() {
			public void paint(Graphics2D g) { painted.add(name); }

			public Rectangle getBounds() { return null; }
		};
	}
}
