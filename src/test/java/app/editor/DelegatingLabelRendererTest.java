/*
 * Tests a label renderer that sizes, places, measures, paints and hit-tests a node's main label.
 * The label belongs to a 100 by 40 cell at the origin and has the text "Hi". When the renderer is
 * disabled it neither paints nor reports hits. A label that is not visible paints nothing even
 * while the renderer is enabled.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.BoundsRect;
import app.geom.Placement;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class DelegatingLabelRendererTest {
	private final DelegatingLabelRenderer renderer = new DelegatingLabelRenderer();
	private final Cell cell = new Cell();
	private final NodeLabel label = cell.getMainLabel();

	public DelegatingLabelRendererTest() {
		cell.setBounds(0, 0, 100, 40);
		label.setText("Hi");
	}

	@Test
	public void applyBoundsSizesAndPlacesTheLabel() {
		// applyBounds copies the rectangle into the label's bounds unchanged.
		renderer.applyBounds(label, new Rectangle2D.Double(10, 5, 40, 20));
		BoundsRect b = label.getBounds();
		assertEquals("[10.0, 5.0, 40.0, 20.0]", b.toString());
		// The outer placement is the full 40 by 20 box; the inner one is 4 shorter (16) and keeps
		// the same centre, x 30 = 10 + 40/2 and y 15 = 5 + 20/2.
		Placement outer = renderer.getOuterPlacement(label), inner = renderer.getInnerPlacement(label);
		assertEquals(40, outer.getWidth(), 0);
		assertEquals(16, inner.getHeight(), 0);
		assertEquals(30, outer.getCenter().x, 1e-9);
		assertEquals(15, inner.getCenter().y, 1e-9);
		// (12,6) lies inside the box from (10,5) to (50,25), while (5,5) lies left of it.
		assertTrue(renderer.contains(label, 12, 6));
		assertFalse(renderer.contains(label, 5, 5));
		renderer.setEnabled(false);
		assertFalse(renderer.isEnabled());
		assertFalse(renderer.contains(label, 12, 6));
	}

	@Test
	public void measureFixesTheTextSize() {
		// With this size mode and content size, measuring sets the width to the text bounds plus
		// 4, and empty text gives height 0.
		label.setSizeMode((byte) 4);
		label.setContentSize(80, 30);
		FontRenderContext frc = new FontRenderContext(null, false, false);
		renderer.measure(label, frc);
		assertEquals(label.font.getStringBounds("Hi", frc).getWidth() + 4, label.getWidth(), 1e-9);
		label.setText("");
		renderer.measure(label, frc);
		assertEquals(0, label.getHeight(), 0);
	}

	@Test
	public void paintDrawsTextAndNothingWhenDisabled() {
		renderer.applyBounds(label, new Rectangle2D.Double(10, 5, 40, 20));
		assertTrue(inked(label));
		renderer.setEnabled(false);
		assertFalse(inked(label));
		renderer.setEnabled(true);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB);
		// paintSimpleAt paints into the box it is given (60,10,20,20) rather than the label's
		// bounds; the pixel at (60,20) must be opaque black.
		renderer.paintSimpleAt(label, img.createGraphics(), 60, 10, 20, 20);
		assertEquals(Color.black.getRGB(), img.getRGB(60, 20));
		label.setVisible(false);
		assertFalse(inked(label));
	}

	/**
	 * True if painting leaves any pixel of a 100 by 40 image that is not fully transparent.
	 */
	private boolean inked(AbstractLabel l) {
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		renderer.paint(l, g);
		for (int x = 0; x < 100; x++) for (int y = 0; y < 40; y++) if (img.getRGB(x, y) != 0) return true;
		return false;
	}
}
