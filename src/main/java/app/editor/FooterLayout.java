/*
 * Computes the footer rectangle for one printed page: the text is measured with the renderer's
 * font context, and a band 20 units taller than the text is placed along the bottom of the paper's
 * imageable area, with the coordinates swapped for landscape and reverse-landscape orientations.
 */
package app.editor;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Label box that lays out a page footer.
 */
public class FooterLayout extends LabelBox {

	/**
	 * Computes the footer bounds for the current page format.
	 */
	void layoutFooter () {
		boolean _debug = Cell.trace;
		
		// reset bounds
		bounds.setFrame(0, 0, 0, 0);
		// Null or empty text keeps the zero-size frame set just above, so no footer space is
		// reserved.
		if (text == null || "".equals(text))
			return;
		
		// compute dimensions
		textLayout = new TextLayout(
				  text
				, font
				, layoutContext.renderer.getFontRenderContext()
		);
		// The band height is the text's visual bounds plus 20; for example, text 12 units high
		// gives a 32-unit band.
		double h = textLayout.getBounds().getHeight() + 20;
		
		// compute bounds
		Paper p = layoutContext.printer.getPaper();
		if (layoutContext.printer.getOrientation() == PageFormat.PORTRAIT) {
			bounds = new Rectangle2D.Double(
					p.getImageableX()
				, p.getImageableY() + p.getImageableHeight() - h
				, p.getImageableWidth()
				, h
			);
			if (_debug) {
			}
			else {
				return;
			}
		}
		
		if (layoutContext.printer.getOrientation() == PageFormat.LANDSCAPE) {
			double x = p.getHeight() - p.getImageableY() - p.getImageableHeight();
			double y = p.getImageableX() + p.getImageableWidth() - h;
			bounds = new Rectangle2D.Double(x, y, p.getImageableHeight(), h);
			if (_debug) {
			}
			else {
				return;
			}
		}
		
		if (layoutContext.printer.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {
			double x = p.getImageableY();
			double y = p.getWidth() - p.getImageableX() - h;
			bounds = new Rectangle2D.Double(x, y, p.getImageableHeight(), h);
		}
	}
}
