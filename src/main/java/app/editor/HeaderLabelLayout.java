/*
 * Computes the bounds of a header label band for one printed tile, sized from the text height plus
 * margins and spanning the imageable width. The band is placed at the far edge of the imageable
 * area for the page orientation. It is then pushed along by the number of rows after the current
 * one, so its position depends on both the row count and the row index.
 */
package app.editor;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class HeaderLabelLayout extends LabelBox
{
  void layoutLabel()
  {
    boolean aborted = Cell.aborted;

    bounds.setFrame(0, 0, 0, 0);

    if (text != null && !"".equals(text))
    {
      layout = new TextLayout(text,
                              font,
                              context.graphics.getFontRenderContext());

      double margin = 10;
      double height = layout.getBounds().getHeight() + 2 * margin;
      Paper paper = context.pageFormat.getPaper();

      orientation:
      {
        if (context.pageFormat.getOrientation() == PageFormat.PORTRAIT)
        {
          // The band ends at the imageable area's far edge: imageable Y 72, imageable height 648
          // and a band 32 high give y 688.
          bounds = new Rectangle2D.Double(paper.getImageableX(),
                                          paper.getImageableY() + paper.getImageableHeight() - height,
                                          paper.getImageableWidth(),
                                          height);

          // Adds one imageable height per remaining row: rowCount 3 with rowIndex 0 adds two
          // heights, and the last row adds none.
          bounds.y += (context.rowCount - context.rowIndex - 1) * paper.getImageableHeight();

          if (!aborted)
          {
            break orientation;
          }
        }

        if (context.pageFormat.getOrientation() == PageFormat.LANDSCAPE)
        {

          double x = paper.getHeight() - paper.getImageableY()
            - paper.getImageableHeight();
          double y = paper.getImageableX() + paper.getImageableWidth() - height;

          bounds = new Rectangle2D.Double(x,
                                          y,
                                          paper.getImageableHeight(),
                                          height);

          bounds.y += (context.rowCount - context.rowIndex - 1) * paper.getImageableWidth();

          if (!aborted)
          {
            break orientation;
          }
        }

        if (context.pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE)
        {
          double x = paper.getImageableY();
          double y = paper.getWidth() - paper.getImageableX() - height;

          bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), height);

          bounds.y += (context.rowCount - context.rowIndex - 1) * paper.getImageableWidth();
        }
      }

      // x moves back one band width per column index, and the width then grows to cover every
      // column.
      bounds.x -= context.columnIndex * bounds.width;
      bounds.width *= context.columnCount;
    }
  }
}
