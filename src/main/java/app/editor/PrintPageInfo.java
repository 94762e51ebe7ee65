/*
 * Holds one printed page's format, graphics context, position, size and index; its fields are
 * package-private, so only this package can set them, while others read them through getters.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public class PrintPageInfo {
  PageFormat pageFormat;
  Graphics2D graphics;
  int pageX;
  int pageY;
  int width;
  int height;
  int pageIndex;

  public int getPageY() {
    return pageY;
  }

  public int getPageX() {
    return pageX;
  }

  public int getWidth() {
    return width;
  }

  public Graphics2D getGraphics() {
    return graphics;
  }

  public PageFormat getPageFormat() {
    return pageFormat;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public int getHeight() {
    return height;
  }
}
