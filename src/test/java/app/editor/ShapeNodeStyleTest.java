/*
 * Checks a node style that draws a shape with an optional fill colour or paint and an optional
 * outline colour and stroke, and computes its bounds. The helper paint draws the style into a
 * transparent 40 × 40 image and can hand back the graphics used, so a test can check that colour,
 * stroke and paint were restored. A null colour or stroke leaves the matching part of the drawing
 * out.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ShapeNodeStyleTest {
	private static BufferedImage paint(ShapeNodeStyle style, Graphics2D[] graphics) {
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// A one-element array serves as an out parameter for the graphics.
		if (graphics != null) graphics[0] = g;
		style.paint(g);
		return image;
	}

	@Test
	public void theShapeIsFilledAndOutlinedAndTheGraphicsKeptAsItWas() {
		ShapeNodeStyle style = new ShapeNodeStyle(new Rectangle2D.Double(10, 10, 20, 20), Color.green, null, Color.black,
				new BasicStroke(3));
		Graphics2D[] g = new Graphics2D[1];
		BufferedImage image = paint(style, g);
		assertEquals(Color.green.getRGB(), image.getRGB(20, 20));
		assertEquals(Color.black.getRGB(), image.getRGB(10, 20)); // the 3 wide outline
		// The 3-wide stroke is centred on the edge at x 10, so it covers pixel 9 as well as pixel
		// 10.
		assertEquals(Color.black.getRGB(), image.getRGB(9, 20));
		assertEquals(0, image.getRGB(5, 20));
		assertEquals(Color.white, g[0].getColor()); // a fresh image graphics draws white
		// The stroke is back at the default width 1 after painting.
		assertEquals(1f, ((BasicStroke) g[0].getStroke()).getLineWidth(), 0);

		// bounds grow by the line width rounded up on every side
		assertEquals(new Rectangle(7, 7, 26, 26), style.getBounds());
		// Width 1.5 rounds up to 2: 10 − 2 = 8 and 20 + 2 × 2 = 24. The width 3 above gave 7 and
		// 26.
		style.setStroke(new BasicStroke(1.5f));
		assertEquals(new Rectangle(8, 8, 24, 24), style.getBounds());
		style.setShape(new Rectangle2D.Double(0, 0, 10, 10));
		// The same 1.5 stroke on a 10 × 10 square at the origin gives −2 and 14.
		assertEquals(new Rectangle(-2, -2, 14, 14), style.getBounds());
	}

	@Test
	public void aSetPaintFillsInsteadOfTheFillColour() {
		GradientPaint gradient = new GradientPaint(0, 0, Color.red, 40, 0, Color.blue);
		// Both a fill colour and a paint are given; the gradient runs from red at x 0 to blue at x
		// 40. A pixel near the left edge is therefore mostly red and one near the right edge
		// mostly blue, each within a tolerance of 15.
		ShapeNodeStyle style = new ShapeNodeStyle(new Rectangle2D.Double(0, 0, 40, 40), Color.green, gradient, null, null);
		assertSame(gradient, style.getPaint());
		BufferedImage image = paint(style, null);
		Color left = new Color(image.getRGB(1, 20)), right = new Color(image.getRGB(38, 20));
		assertEquals(255, left.getRed(), 15);
		assertEquals(255, right.getBlue(), 15);
		assertNotEquals(Color.green.getRGB(), image.getRGB(20, 20));

		// a paint the graphics held before is given back to it
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		g.setPaint(gradient);
		style.paint(g);
		assertSame(gradient, g.getPaint());
	}

	@Test
	public void missingColoursAndStrokesLeaveThatPartOut() {
		Ellipse2D.Double circle = new Ellipse2D.Double(0, 0, 40, 40);
		// The two-argument constructor gives a fill colour only, with no outline colour or stroke.
		ShapeNodeStyle fillOnly = new ShapeNodeStyle(circle, Color.green);
		assertEquals(circle.getBounds(), fillOnly.getBounds()); // no stroke: the shape's bounds
		BufferedImage image = paint(fillOnly, null);
		assertEquals(Color.green.getRGB(), image.getRGB(20, 20));
		assertEquals(0, image.getRGB(1, 1));

		ShapeNodeStyle outlineOnly = new ShapeNodeStyle(circle, null, Color.black);
		image = paint(outlineOnly, null);
		assertEquals(0, image.getRGB(20, 20));
		// Pixel (0, 20) lies on the circle's leftmost edge, where only the outline is drawn.
		assertEquals(Color.black.getRGB(), image.getRGB(0, 20));

		// a stroke that is no BasicStroke: the bounds of the stroked outline
		Stroke wide = s -> new BasicStroke(8).createStrokedShape(s);
		outlineOnly.setStroke(wide);
		// A width-8 stroke reaches 4 past the 40 × 40 circle on every side, so the bounds become
		// −4, −4, 48, 48.
		assertEquals(new Rectangle(-4, -4, 48, 48), outlineOnly.getBounds());
		assertSame(wide, outlineOnly.getStroke());
		outlineOnly.setFillColor(Color.green);
		outlineOnly.setOutlineColor(null);
		assertEquals(Color.green, outlineOnly.getFillColor());
		assertEquals(null, outlineOnly.getOutlineColor());
		// With the outline colour removed, pixel (0, 2), which lies outside the circle, stays
		// transparent even though the wide stroke is still set.
		assertEquals(0, paint(outlineOnly, null).getRGB(0, 2));
	}
}
