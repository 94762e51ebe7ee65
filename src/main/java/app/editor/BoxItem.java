package app.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

/**
 * A text box printed on a page. Subclasses compute bounds and text layout in layoutLabel or
 * layoutFooter from the page context; {@link #validateLayout()} runs them and makes the result
 * current in box and textLayout.
 */
public abstract class BoxItem {
	String text;

	Font font = new Font("Dialog", Font.PLAIN, 12);

	Color textColor = Color.black;

	/** The current box and text layout, read by painting. */
	Rectangle2D.Double box = new Rectangle2D.Double();

	TextLayout textLayout;

	/** What the layout hooks compute. */
	Rectangle2D.Double bounds = new Rectangle2D.Double();

	TextLayout layout;

	/** The page being printed; context and layoutContext are the same object. */
	PageContext context = new PageContext();

	PageContext layoutContext = context;

	void layoutLabel() {
	}

	void layoutFooter() {
	}

	void validateLayout() {
		layoutLabel();
		layoutFooter();
		box = bounds;
		if (layout != null) textLayout = layout;
	}

	public double getWidth() {
		validateLayout();
		return box.width;
	}

	public double getHeight() {
		validateLayout();
		return box.height;
	}

	/** The page a box is laid out for: graphics, page format and the page's row and column. */
	static final class PageContext {
		Graphics2D graphics;

		Graphics2D renderer;

		PageFormat pageFormat;

		PageFormat printer;

		int rowIndex, rowCount = 1, columnIndex, columnCount = 1;
	}
}
