/*
 * Computes the bounds of a footer label band for one tile of a printout spread over rows and
 * columns of pages. The band's height comes from the text plus margins, its width from the
 * imageable area, and its origin depends on the page orientation. The band is then shifted for the
 * current tile.
 */
package app.editor;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class FooterLabelLayout extends LabelBox
{
  void layoutLabel()
  {
    boolean aborted = Cell.aborted;

    // Emptied in place, so null or blank text leaves a zero frame; each orientation branch below
    // assigns a new rectangle instead.
    bounds.setFrame(0, 0, 0, 0);

    if (text != null && !"".equals(text))
    {
      layout = new TextLayout(text,
                              font,
                              context.graphics.getFontRenderContext());

      double margin = 10;
      // A 10-point margin above and below the text, so text 12 high gives a band 32 high.
      double height = layout.getBounds().getHeight() + 2 * margin;
      Paper paper = context.pageFormat.getPaper();

      orientation:
      {
        if (context.pageFormat.getOrientation() == PageFormat.PORTRAIT)
        {
          bounds = new Rectangle2D.Double(paper.getImageableX(),
                                          paper.getImageableY(),
                                          paper.getImageableWidth(),
                                          height);

          if (!aborted)
          {
            break orientation;
          }
        }

        if (context.pageFormat.getOrientation() == PageFormat.LANDSCAPE)
        {
          // In landscape the paper's axes swap: with paper height 792, imageable Y 72 and
          // imageable height 648, x comes to 72.
          double x = paper.getHeight() - paper.getImageableY()
            - paper.getImageableHeight();
          double y = paper.getImageableX();

          bounds = new Rectangle2D.Double(x,
                                          y,
                                          paper.getImageableHeight(),
                                          height);

          if (!aborted)
          {
            break orientation;
          }
        }

        // If no orientation matches, bounds keeps the zero frame and is moved only by the row
        // shift below.
        if (context.pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE)
        {
          double x = paper.getImageableY();
          double y = paper.getWidth() - paper.getImageableX()
            - paper.getImageableWidth();

          bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), height);
        }
      }

      // Shifted left by this column's offset and up by this row's offset, then widened to span all
      // columns. With rowIndex 2 and a page imageable height of 700, y moves up by 1400; in
      // landscape the page's imageable height is the paper's imageable width.
      bounds.x -= context.columnIndex * bounds.width;
      bounds.y -= context.rowIndex * context.pageFormat.getImageableHeight();
      bounds.width *= context.columnCount;
    }
  }
}
