/*
 * Tests NodeCellRenderer, which paints a node by asking a callback for a Swing component and
 * stamping that component into the node's bounds. The callback receives the view, the cell, the
 * node's value from a DataHolder, and whether the node is highlighted. When there is no component,
 * or no view to stamp into, or a plain body is asked for, it paints a filled rectangle with an
 * outline instead. The tests record each callback call and sample a 100×60 image in which the node
 * covers x 20..80 and y 10..40.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.DataHolder;
import app.graph.Node2;
import app.util.Maps;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.junit.Before;
import org.junit.Test;

public class NodeCellRendererTest {
	private static final int WHITE = Color.white.getRGB();
	private final Graph graph = new Graph();
	private final GraphView view = new GraphView(graph);
	private final Cell cell = new Cell();
	/**
	 * Holds the value the renderer looks up for the node and passes to the callback as its third
	 * argument.
	 */
	private final DataHolder values = Maps.createMap();
	private final List<Object[]> calls = new ArrayList<>();
	private final JPanel panel = new JPanel();
	/**
	 * What the callback returns; tests set it to null or to an empty Component to reach the
	 * fallback paths.
	 */
	private Component answer = panel;
	/**
	 * Each call appends its four arguments, so tests can check both how many calls were made and
	 * what was passed.
	 */
	private final NodeCellRenderer renderer = new NodeCellRenderer((v, e, value, highlighted) -> {
		calls.add(new Object[] { v, e, value, highlighted });
		return answer;
	}, values);
	private Node2 node;

	@Before
	public void setUp() {
		view.setSize(200, 200);
		cell.setBounds(20, 10, 60, 30);
		cell.setFillColor(Color.orange);
		node = graph.createNode(cell);
		values.set(node, "value of the node");
		panel.setOpaque(true);
		panel.setBackground(Color.blue);
		JLabel child = new JLabel("x");
		child.setOpaque(true);
		child.setBackground(Color.green);
		// Inside the panel the child spans x 40..60; with the panel stamped at the node's x of 20,
		// it covers image x 60..80, so pixel 65 is green.
		child.setBounds(40, 0, 20, 30);
		// Double buffering is switched on here so the test can check it is on again after
		// painting.
		child.setDoubleBuffered(true);
		// With a null layout the child keeps the bounds set on it.
		panel.setLayout(null);
		panel.add(child);
	}

	private static BufferedImage image() {
		BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 60);
		g.dispose();
		return image;
	}

	private BufferedImage paint(NodeBodyPainter painter) {
		BufferedImage image = image();
		Graphics2D g = image.createGraphics();
		// No rendering hint is set, so the renderer has to find the view from the graph the cell
		// belongs to; a graph without a view gets no callback.
		painter.paint(cell, g);
		g.dispose();
		return image;
	}

	@Test
	public void theNodeAreaShowsTheRenderersComponent() {
		assertSame(NodeCellRenderer.DEFAULT_STYLE, NodeCellRenderer.DEFAULT_STYLE);
		assertTrue(NodeCellRenderer.DEFAULT_STYLE instanceof DefaultCellStyle);
		BufferedImage image = paint(renderer);
		assertEquals(1, calls.size());
		assertSame(view, calls.get(0)[0]);
		assertSame(cell, calls.get(0)[1]);
		assertEquals("value of the node", calls.get(0)[2]);
		assertEquals(false, calls.get(0)[3]);
		// Pixel 30 shows the panel's blue background, and the panel has been resized to the node's
		// width of 60.
		assertEquals(Color.blue.getRGB(), image.getRGB(30, 20));
		assertEquals(Color.green.getRGB(), image.getRGB(65, 20)); // the child at 40 inside the node
		assertEquals(WHITE, image.getRGB(10, 5)); // outside the node
		assertEquals(WHITE, image.getRGB(85, 20));
		assertEquals(60, panel.getWidth());
		// the stamp left the view, double buffering is back
		assertEquals(0, view.getComponentCount());
		// The double buffering flags of both the panel and its child are true again after
		// painting.
		assertTrue(panel.isDoubleBuffered());
		assertTrue(((JLabel) panel.getComponent(0)).isDoubleBuffered());
		assertEquals(null, panel.getParent());
	}

	@Test
	public void aSelectedNodeIsHighlighted() {
		cell.setSelected(true);
		paint(renderer);
		// A selected cell is passed to the callback with highlighted set to true.
		assertEquals(true, calls.get(0)[3]);
		answer = null;
		BufferedImage image = paint(renderer);
		// With no component, a selected node is filled with a darker orange and outlined in red.
		assertEquals(Color.orange.darker().getRGB(), image.getRGB(30, 20));
		assertEquals(Color.red.getRGB(), image.getRGB(20, 20));
	}

	@Test
	public void withoutAComponentAFilledOutlinedRectangleIsPainted() {
		answer = null;
		BufferedImage image = paint(renderer);
		assertEquals(Color.orange.getRGB(), image.getRGB(30, 20));
		// The outline covers both edges, x 20 and x 80 inclusive; x 81 is already outside.
		assertEquals(Color.black.getRGB(), image.getRGB(20, 20)); // the outline
		assertEquals(Color.black.getRGB(), image.getRGB(80, 20));
		assertEquals(WHITE, image.getRGB(81, 20));

		// A bare Component still leads to the filled rectangle, and the callback has been asked
		// twice in total.
		answer = new Component() {
		};
		assertEquals(Color.orange.getRGB(), paint(renderer).getRGB(30, 20));
		assertEquals(2, calls.size());

		// Without a line colour the edge pixel shows the fill; without a fill colour the inside
		// stays white.
		cell.setLineColor(null);
		assertEquals(Color.orange.getRGB(), paint(renderer).getRGB(20, 20));
		cell.setFillColor(null);
		assertEquals(WHITE, paint(renderer).getRGB(30, 20));
	}

	@Test
	public void paintsWithoutAViewOrForAnExportAreRectangles() {
		// an export context (no canvas) is not replaced by the graph's view
		BufferedImage image = image();
		Graphics2D g = image.createGraphics();
		// A context without a canvas counts as an export: there is no callback, and the plain
		// rectangle is painted.
		g.setRenderingHint(HintsKey.KEY, HintsKey.createValue(graph, null));
		assertTrue(RenderHints.getContext(g).getCanvas() == null);
		renderer.paint(cell, g);
		assertTrue(calls.isEmpty());
		assertEquals(Color.orange.getRGB(), image.getRGB(30, 20));

		// a graph nobody shows
		Graph other = new Graph();
		Cell alone = new Cell();
		alone.setBounds(20, 10, 60, 30);
		other.createNode(alone);
		image = image();
		// The graph has no view, so there is no callback, and the cell's default fill colour is
		// painted.
		renderer.paint(alone, image.createGraphics());
		assertTrue(calls.isEmpty());
		assertEquals(alone.getFillColor().getRGB(), image.getRGB(30, 20));

		// asked for the plain body
		image = image();
		// Passing true asks paintCell for the plain body, so the callback is skipped even though a
		// view exists.
		renderer.paintCell(cell, image.createGraphics(), true);
		assertTrue(calls.isEmpty());
		assertEquals(Color.orange.getRGB(), image.getRGB(30, 20));
	}

	@Test
	public void nodesBelowOnePixelPaintNothing() {
		// A width of 0.5, or later a height of 0.9, is under one pixel, so nothing is painted and
		// the callback is not asked.
		cell.setSize(0.5, 30);
		BufferedImage image = paint(renderer);
		assertTrue(calls.isEmpty());
		assertEquals(WHITE, image.getRGB(20, 20));
		cell.setSize(60, 0.9);
		assertEquals(WHITE, paint(renderer).getRGB(20, 10));
		assertFalse(calls.size() > 0);
	}
}
