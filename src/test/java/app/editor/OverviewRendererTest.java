/*
 * Paints a 120 × 70 OverviewRenderer node, filled yellow, into a 130 × 80 image and probes pixels
 * to see where the inner graph lands. The inner graph holds a single 200 × 100 blue cell with no
 * outline. The tests cover an explicitly set overview graph versus the nested graph from the
 * model, clipping and fitting, the room a bottom main label takes, the SCALE rendering hint
 * choosing full, coarse or no painting, and copies and stream round trips. setUp runs before each
 * test, so every test starts from this layout.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.Node2;
import app.io.format.StreamFailure;
import app.layout.Model;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Before;
import org.junit.Test;

public class OverviewRendererTest {
	/**
	 * Kept as ARGB ints so they compare directly with getRGB results.
	 */
	private static final int YELLOW = Color.yellow.getRGB(), BLUE = Color.blue.getRGB();
	private final Graph outer = new Graph(), inner = new Graph();
	private final OverviewRenderer node = new OverviewRenderer();
	private final Cell innerCell = new Cell();
	private Node2 v;

	@Before
	public void setUp() {
		node.setBounds(0, 0, 120, 70);
		node.setFillColor(Color.yellow);
		v = outer.createNode(node);
		innerCell.setBounds(0, 0, 200, 100);
		innerCell.setFillColor(Color.blue);
		innerCell.setLineColor(null);
		inner.createNode(innerCell);
	}

	/**
	 * The hint is set only when non-null, so null exercises the path without a hint. A fresh
	 * transparent image per call means untouched pixels read 0.
	 */
	private BufferedImage paint(Object scaleHint, boolean coarse) {
		BufferedImage image = new BufferedImage(130, 80, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		if (scaleHint != null) g.setRenderingHint(RenderHints.SCALE, scaleHint);
		if (coarse) node.paintCoarse(g); else node.paint(g);
		g.dispose();
		return image;
	}

	private BufferedImage paint() { return paint(null, false); }

	@Test
	public void theSetGraphIsDrawnScaledIntoTheNodeInsetByTen() {
		node.setOverviewGraph(inner);
		assertSame(inner, node.getOverviewGraph());
		BufferedImage image = paint();
		// 200 x 100 fitted into 100 x 50: scale 0.5, drawn over 10..110 x 10..60
		assertEquals(BLUE, image.getRGB(11, 11));
		assertEquals(BLUE, image.getRGB(108, 58));
		// Points in the ten-pixel inset and right of 110 or below 60 stay yellow, bounding the
		// drawn rectangle on every side.
		assertEquals(YELLOW, image.getRGB(5, 5));
		assertEquals(YELLOW, image.getRGB(112, 35));
		assertEquals(YELLOW, image.getRGB(60, 63));
		assertEquals(Color.black.getRGB(), image.getRGB(0, 30)); // the node's own outline

		// With the overview disabled, the node's centre shows only its own fill.
		node.setOverviewEnabled(false);
		assertFalse(node.isOverviewEnabled());
		assertEquals(YELLOW, paint().getRGB(60, 35));
	}

	@Test
	public void withoutASetGraphTheNestedGraphIsShown() {
		assertNull(node.getOverviewGraph());
		assertEquals(YELLOW, paint().getRGB(60, 35));
		// restoreNode makes inner the nested graph of v; with no graph set, the renderer reports
		// and paints that nested graph.
		new Model(outer).restoreNode(v, inner);
		assertSame(inner, node.getOverviewGraph());
		assertEquals(BLUE, paint().getRGB(60, 35));
	}

	@Test
	public void clippingKeepsAnUnfittedGraphInsideTheArea() {
		node.setOverviewGraph(inner);
		node.setFitToViewport(false);
		// The cell now spans -100..300 × -100..200. Without fitting it is drawn past the inset, so
		// even (5, 5) turns blue until clipping confines it to 10..110 × 10..60.
		innerCell.setBounds(-100, -100, 400, 300);
		BufferedImage image = paint();
		assertEquals(BLUE, image.getRGB(5, 5));
		node.setClipEnabled(true);
		assertTrue(node.isClipEnabled());
		image = paint();
		assertEquals(YELLOW, image.getRGB(5, 5));
		assertEquals(YELLOW, image.getRGB(112, 35));
		assertEquals(YELLOW, image.getRGB(60, 63));
		assertEquals(BLUE, image.getRGB(11, 11));
		assertEquals(BLUE, image.getRGB(108, 58));
	}

	@Test
	public void aMainLabelAtTheBottomTakesRoomFromTheArea() {
		node.setOverviewGraph(inner);
		NodeLabel label = node.getMainLabel();
		label.setPosition(NodeLabel.BOTTOM);
		// The label's 20 height comes off the 50-high inner area, leaving 30. The smaller of 100 /
		// 200 and 30 / 100 gives the scale of 0.3.
		label.setSize(30, 20);
		BufferedImage image = paint();
		// area 100 x 30 around (60, 25): scale 0.3, drawn over 30..90 x 10..40
		assertEquals(BLUE, image.getRGB(60, 38));
		assertEquals(YELLOW, image.getRGB(60, 45));
		assertEquals(YELLOW, image.getRGB(25, 25));
		// a small node keeps no room: nothing is drawn
		node.setSize(25, 70);
		assertEquals(YELLOW, paint().getRGB(12, 20));
	}

	@Test
	public void theScaleHintChoosesFullCoarseOrNoPainting() {
		node.setOverviewGraph(inner);
		// The fit scale of 0.5 is compared with the hint. At 2.0, four times 0.5 is 2, not
		// greater, so nothing is drawn.
		assertEquals(BLUE, paint(0.2, false).getRGB(60, 35)); // 0.5 > 0.2: full
		assertEquals(BLUE, paint(1.0, false).getRGB(60, 35)); // 4 * 0.5 > 1: coarse
		assertEquals(YELLOW, paint(2.0, false).getRGB(60, 35)); // nothing
		// the node's coarse pass shows the overview only with a hint
		assertEquals(YELLOW, paint(null, true).getRGB(60, 35));
		assertEquals(BLUE, paint(0.2, true).getRGB(60, 35));
		node.setVisible(false);
		// An invisible node paints nothing at all, not even its fill, so the pixel stays at the
		// image's initial 0.
		assertEquals(0, paint(0.2, true).getRGB(60, 35));
	}

	@Test
	public void copiesAndStreamsKeepTheSettings() throws Exception {
		node.setOverviewGraph(inner);
		node.setClipEnabled(true);
		node.setFitToViewport(false);
		// The copy keeps the same graph reference and both flags.
		OverviewRenderer copy = (OverviewRenderer) node.copy(node);
		assertSame(inner, copy.getOverviewGraph());
		assertTrue(copy.isClipEnabled());
		assertFalse(copy.isFitToViewport());
		OverviewRenderer fresh = new OverviewRenderer(new Cell());
		// A new renderer has the overview enabled, fits to the viewport and does not clip.
		assertTrue(fresh.isOverviewEnabled() && fresh.isFitToViewport() && !fresh.isClipEnabled());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Flags, size and fill colour survive the write and read, but the overview graph does not
		// come back.
		node.write(out);
		out.close();
		OverviewRenderer read = new OverviewRenderer();
		read.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertTrue(read.isClipEnabled());
		assertFalse(read.isFitToViewport());
		assertTrue(read.isOverviewEnabled());
		assertEquals(120, read.getWidth(), 0);
		assertEquals(Color.yellow, read.getFillColor());
		assertNull(read.getOverviewGraph());

		bytes = new ByteArrayOutputStream();
		out = new ObjectOutputStream(bytes);
		// A stream holding only the single byte 1 is refused with StreamFailure.
		out.writeByte(1);
		out.close();
		try {
			read.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			fail();
		} catch (StreamFailure expected) {
		}
	}
}
