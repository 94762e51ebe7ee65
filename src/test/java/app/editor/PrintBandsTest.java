/*
 * Checks where three printing label boxes put their text band on a page, and how a box paints it.
 * The three are a page footer and two label boxes that can span a poster of several pages. The
 * helper format builds a 600 × 800 paper with imageable area (50, 40, 500, 700). The helper band
 * fills in a box's text and print context, and assertBox compares the computed box rectangle with
 * expected page coordinates. For poster pages other than the one holding the band, the expected
 * rectangle lies partly outside the current page's imageable area.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import org.junit.Test;

public class PrintBandsTest {
	/**
	 * A graphics on a 1 × 1 image gives the boxes font metrics for measuring text, without any
	 * screen.
	 */
	static final Graphics2D G = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	/** Paper 600 × 800 with the imageable area (50, 40, 500, 700). */
	static PageFormat format(int orientation) {
		Paper paper = new Paper();
		paper.setSize(600, 800);
		paper.setImageableArea(50, 40, 500, 700);
		PageFormat f = new PageFormat();
		f.setPaper(paper);
		f.setOrientation(orientation);
		return f;
	}

	/**
	 * Generic in the box type so that each test gets its concrete layout back. Graphics and
	 * renderer get the same object, and page format and printer the same format. The row and
	 * column index and count place the page within a poster grid.
	 */
	static <B extends LabelBox> B band(B box, String text, PageFormat f, int row, int rows, int column, int columns) {
		box.text = text;
		box.context.graphics = box.context.renderer = G;
		box.context.pageFormat = box.context.printer = f;
		box.context.rowIndex = row;
		box.context.rowCount = rows;
		box.context.columnIndex = column;
		box.context.columnCount = columns;
		return box;
	}

	/**
	 * The box is made of doubles computed from the page format, so the check allows a 1e-9
	 * tolerance.
	 */
	static void assertBox(double x, double y, double w, double h, Rectangle2D r) {
		assertEquals(x, r.getX(), 1e-9);
		assertEquals(y, r.getY(), 1e-9);
		assertEquals(w, r.getWidth(), 1e-9);
		assertEquals(h, r.getHeight(), 1e-9);
	}

	@Test
	public void footerLayoutIsABandAtTheBottomOfThePageInEachOrientation() {
		// PageFormat reports the imageable area in the rotated orientation, so the expected
		// rectangle is computed from f and one loop covers all three orientations.
		for (int o : new int[] { PageFormat.PORTRAIT, PageFormat.LANDSCAPE, PageFormat.REVERSE_LANDSCAPE }) {
			PageFormat f = format(o);
			FooterLayout footer = band(new FooterLayout(), "Page 1", f, 0, 1, 0, 1);
			double h = footer.getHeight();
			// The height depends on the font found at run time, so only a lower bound is checked.
			assertTrue(h > 20);
			assertBox(f.getImageableX(), f.getImageableY() + f.getImageableHeight() - h, f.getImageableWidth(), h, footer.box);
		}
		// landscape in paper terms: the imageable height of the paper is the band's width
		assertEquals(700, band(new FooterLayout(), "x", format(PageFormat.LANDSCAPE), 0, 1, 0, 1).getWidth(), 1e-9);
	}

	@Test
	public void headerLabelLayoutIsTheBottomBandOfTheLastPosterRowSpanningAllColumns() {
		for (int o : new int[] { PageFormat.PORTRAIT, PageFormat.LANDSCAPE }) {
			PageFormat f = format(o);
			HeaderLabelLayout single = band(new HeaderLabelLayout(), "Title", f, 0, 1, 0, 1);
			double h = single.getHeight();
			assertBox(f.getImageableX(), f.getImageableY() + f.getImageableHeight() - h, f.getImageableWidth(), h, single.box);

			// page (row 0, column 1) of a 3 × 3 poster: the band lies two pages lower and starts one page left
			HeaderLabelLayout poster = band(new HeaderLabelLayout(), "Title", f, 0, 3, 1, 3);
			poster.validateLayout();
			// Worked for portrait: the imageable area is 500 × 700 at (50, 40). Column 1 of 3
			// starts the band at 50 − 500 = −450 and makes it 1500 wide. Row 0 of 3 puts its top
			// at 40 + 3 × 700 − h = 2140 − h.
			assertBox(f.getImageableX() - f.getImageableWidth(), f.getImageableY() + 3 * f.getImageableHeight() - h,
					3 * f.getImageableWidth(), h, poster.box);
		}
	}

	@Test
	public void footerLabelLayoutIsTheTopBandOfTheFirstPosterRowAlsoInLandscape() {
		for (int o : new int[] { PageFormat.PORTRAIT, PageFormat.LANDSCAPE, PageFormat.REVERSE_LANDSCAPE }) {
			PageFormat f = format(o);
			FooterLabelLayout single = band(new FooterLabelLayout(), "Title", f, 0, 1, 0, 1);
			double h = single.getHeight();
			assertBox(f.getImageableX(), f.getImageableY(), f.getImageableWidth(), h, single.box);

			// page (row 2, column 1) of a 3 × 2 poster: the band lies two page heights higher
			FooterLabelLayout poster = band(new FooterLabelLayout(), "Title", f, 2, 3, 1, 2);
			poster.validateLayout();
			// Worked for portrait: column 1 of 2 gives x = 50 − 500 = −450 and width 1000. Row 2
			// gives y = 40 − 2 × 700 = −1360.
			assertBox(f.getImageableX() - f.getImageableWidth(), f.getImageableY() - 2 * f.getImageableHeight(),
					2 * f.getImageableWidth(), h, poster.box);
		}
	}

	@Test
	public void emptyOrMissingTextGivesAnEmptyBoxAtTheOrigin() {
		PageFormat f = format(PageFormat.PORTRAIT);
		for (LabelBox box : new LabelBox[] { new FooterLayout(), new HeaderLabelLayout(), new FooterLabelLayout() }) {
			// The same box object is reused for both texts, and band sets the text again before
			// the height is read.
			for (String text : new String[] { "", null }) {
				band(box, text, f, 0, 1, 0, 1);
				assertEquals(0, box.getHeight(), 0);
				assertBox(0, 0, 0, 0, box.box);
			}
		}
	}

	@Test
	public void paintFillsTheBandAndCentresTheText() {
		BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		FooterLayout footer = band(new FooterLayout(), "MMMM", format(PageFormat.PORTRAIT), 0, 1, 0, 1);
		// The band measures and draws through the context's graphics, so the context is switched
		// to the 600 × 800 image that is being checked.
		footer.context.graphics = footer.context.renderer = g;
		footer.setBackground(Color.yellow);
		footer.paint(g);
		Rectangle2D box = footer.box;
		assertEquals(Color.yellow.getRGB(), image.getRGB((int) box.getX() + 1, (int) box.getY() + 1));
		// A pixel two rows above the box stays fully transparent, so the fill does not reach past
		// the band.
		assertEquals(0, image.getRGB((int) box.getX() + 1, (int) box.getY() - 2));
		// dark text pixels only around the centre of the band
		int minX = Integer.MAX_VALUE, maxX = -1;
		for (int y = (int) box.getY(); y < box.getMaxY(); y++)
			for (int x = (int) box.getX(); x < box.getMaxX(); x++)
				if ((image.getRGB(x, y) & 0xff) < 0x80) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
				}
		assertTrue(maxX > minX);
		// The midpoint of the dark pixels must lie within 3 pixels of the band's centre.
		assertEquals(box.getCenterX(), (minX + maxX) / 2.0, 3);

		// no background and no text colour: nothing painted
		BufferedImage empty = new BufferedImage(600, 800, BufferedImage.TYPE_INT_ARGB);
		footer.setBackground(null);
		footer.textColor = null;
		footer.paint(empty.createGraphics());
		// With both the background and the text colour null, paint must leave every pixel at zero.
		assertFalse(hasPaint(empty));
	}

	/**
	 * A fresh TYPE_INT_ARGB image is all zero, so any non-zero pixel, even a transparent coloured
	 * one, counts as paint.
	 */
	static boolean hasPaint(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) != 0) return true;
		return false;
	}
}
