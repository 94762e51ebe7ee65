package app.editor;

import app.geom.BoundsRect;
import app.graph.ListCell;
import app.io.format.StreamFailure;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Path consisting of bend points that defines the edge geometry.
 *
 */
public class ConnectedPath extends EdgeLabelLayoutHolder {
  //----------------------------------------------------
  /** Path type to use for drawing */
  private boolean smooth;

  public ConnectedPath() {
    smooth = false;
  }
  
  /**
   * Holders that are not ConnectedPath carry no smoothing flag, so the copy starts unsmoothed.
   */
  public ConnectedPath(EdgeLabelLayoutHolder v) {
    super(v);
    if (v instanceof ConnectedPath) {
      smooth = ((ConnectedPath)v).isSmooth();
    } else {
      smooth = false;
    }
  }
  
  public EdgeLabelLayoutHolder copy(EdgeLabelLayoutHolder v) {
    return new ConnectedPath(v);
  }
  
  /** Sets smoothing for a path
   *
   * @param b if true then turn smoothing on, else turn it off
   */
  public void setSmooth(boolean b) {
    // Invalidates only on a real change, so repeated calls cost nothing.
    if (b != smooth) {
      smooth = b;
      invalidate();
    }
  }
  
  /** Returns true if the path is smoothed
   *
   * @return the <CODE>smooth</CODE> value
   */
  public boolean isSmooth() { return smooth; }
  
  /** Adds a point at the specfied location
   *
   * @param x x location
   * @param y y location
   * @return the added bend point
   */
  public BendPoint addPoint(double x, double y, BendPoint ref, int offset) {
    BendPoint p = new BendPoint(this, x, y);
    insertPoint(p, ref, offset);
    return p;
  }
  
  /** Inserts point adjacent to <CODE>base</CODE>
   *
   * @param p the point to add
   * @param base the base point
   * @param offset the cell list offset to adjacent to <CODE>base</CODE>
   */
  public void insertPoint(BendPoint p, BendPoint base, int offset) {
    // Offset 0 inserts before base and any other offset after it; the first and last bends take
    // the first and last cell instead of a lookup.
    if (offset == 0) {
      if ((bends.size() > 0) && (base == bends.getFirst()))
        bends.insert(p, bends.getFirstCell());
      else bends.insert(p, bends.cellOf(base));
    } else {
      if ((bends.size() > 0) && (base == bends.getLast()))
        bends.insertAfter(p, bends.lastCell());
      else bends.insertAfter(p, bends.cellOf(base));
    }
    // The bend list changed, so the cached shape and bounds must be rebuilt.
    invalidate();
  }

  /** Deletes a point
   *
   * @param p the point to delete
   * @return the deleted point
   */
  public BendPoint removePoint(BendPoint p) {
    bends.remove(p);
    invalidate();
    return p;
  }

  /** Inserts a point at the specified location.
   *
   * @param dx the x coordinate
   * @param dy the y coordinate
   * @return the inserted bend point
   */
  public BendPoint insertAt(double dx, double dy) {
    // Segments are numbered from 1. A miss (0) or the last segment into the end point
    // (bends.size() + 1) goes to createPoint; segment k ends at bend k-1, so the point goes before it.
    int seg = hitSegment(dx, dy);
    if (seg <= 0 || seg > bends.size()) return createPoint(dx, dy);
    else return addPoint(dx, dy, (BendPoint)bends.get(seg - 1), 0);
  }
  
  /** Overide to handle bend point hits
   *
   * @param dx the x hit location
   * @param dy the y hit location
   * @return the number of the segment hit or 0
   */
  public int hitSegment(double dx, double dy) {
    // Routed paths in modes 0 and 1 use the superclass hit test.
    if (getRouter().computeRoutes() && getMode() < 2)
      return super.hitSegment(dx, dy);
    if (isDirty()) refresh();
    
    // Find the segement the point lies in (squared distance below 25, i.e. closer than 5 units)
    Point2D pt = getStartPoint();
    double x1 = pt.getX(), y1 = pt.getY();
    double x2, y2;
    // Segment 1 runs from the start point to the first bend. With 3 bends, segment 4 ends at the
    // end point.
    int result = 1;
    for (ListCell cell = bends.getHeadCell(); cell != null; cell = cell.getNext()) {
      BendPoint p = (BendPoint)cell.getValue();
      x2 = p.getX();
      y2 = p.getY();
      double aSqr = Line2D.ptSegDistSq(x1, y1, x2, y2, dx, dy);
      if ((aSqr < 25.0)) return result;
      else {
        x1 = x2;
        y1 = y2;
      }
      ++result;
    }
    pt = getEndPoint();
    double aSqr = Line2D.ptSegDistSq(x1, y1, pt.getX(), pt.getY(), dx, dy);
    if ((aSqr < 25.0)) return result;
    else return 0;
  }
  
  Rectangle2D.Float expandBounds(Rectangle2D.Float rect) {
    // In mode 1 the single bend point is added to the routed bounds.
    if (getRouter().computeRoutes() && getMode() < 2) {
      rect = super.expandBounds(rect);
      if (getMode() == 1) {
        BendPoint p = (BendPoint)bends.getOnly();
        rect.add(p.getX(), p.getY());
      }
      return rect;
    }
    Point2D pt = getEndPoint();
    // Starts from a 1x1 box at the end point so each rect.add below can only grow it.
    if (rect != null) {
      rect.setFrame(pt.getX(), pt.getY(), 1, 1);
    } else {
      rect = new Rectangle2D.Float((float)pt.getX(), (float)pt.getY(), 1, 1);
    }
    for (ListCell cell = bends.getHeadCell(); cell != null; cell = cell.getNext()) {
      BendPoint p = (BendPoint)cell.getValue();
      rect.add(p.getX(), p.getY());
    }
    BoundsAnchor start = getSourceAnchor();
    BoundsAnchor end = getTargetAnchor();
    start.expand(rect, getSourceElement());
    end.expand(rect, getTargetElement());
    double maxX = rect.getX() + rect.getWidth();
    double minX = rect.getX();
    double maxY = rect.getY() + rect.getHeight();
    double minY = rect.getY();
    // Label boxes are BoundsRect, so they are merged by hand through min and max values and not by
    // rect.add.
    for (int i = getLabelCount() - 1; i >= 0; --i) {
      EdgeLabel label = getLabelAt(i);
      // Invisible labels, and labels with no text and no layout, take no space.
      if (!label.isVisible() || label.getText().length() == 0 && label.getLayout() == null) continue;
      BoundsRect box = label.getBounds();
      maxX = Math.max(box.x + box.width, maxX);
      minX = Math.min(box.x, minX);
      maxY = Math.max(box.y + box.height, maxY);
      minY = Math.min(box.y, minY);
    }
    rect.setFrame(minX, minY, maxX - minX, maxY - minY);
    return rect;
  }
  
  /** Overide to handle bend point hits.
   *
   * @param r the rectangle to test
   * @param includeLabels true if want to include the labels as well in the hit test
   * @return true if rectangle intersects the edge
   */
  public boolean intersects(Rectangle2D r, boolean includeLabels) {
    // Cached bounds allow a quick reject only when they are current.
    if (!isDirty() && bounds != null && !bounds.intersects(r)) return false;
    if (bends.size() > 0) for (ListCell cell = bends.getHeadCell(); cell != null; cell = cell.getNext()) {
      BendPoint p = (BendPoint)cell.getValue();
      if (r.contains(p.getX(), p.getY())) return true;
    }
    
    // Cheap point tests run first and segment tests last; any hit returns at once.
    Point2D end = getEndPoint();
    
    if (r.contains(end)) return true;
    Point2D start = getStartPoint();
    if (r.contains(start)) return true;
    if (includeLabels) for (int i = getLabelCount() - 1; i >= 0; --i) {
      EdgeLabel label = getLabelAt(i);
      if (!label.isVisible()) continue;
      if (label.getText().length() == 0 && label.getLayout() == null) continue;
      BoundsRect box = label.getBounds();
      if (r.intersects(box.x, box.y, box.width, box.height)) return true;
    }
    
    double x1, y1, x2, y2;
    x1 = start.getX();
    y1 = start.getY();
    if (bends.size() > 0) for (ListCell cell = bends.getHeadCell(); cell != null; cell = cell.getNext()) {
      BendPoint p = (BendPoint)cell.getValue();
      x2 = p.getX();
      y2 = p.getY();
      if (r.intersectsLine(x1, y1, x2, y2)) return true;
      x1 = x2;
      y1 = y2;
    }
    return r.intersectsLine(x1, y1, end.getX(), end.getY());
  }

    protected byte computeRoute(Point2D start, Point2D end) {
    boolean anchored = false;
    // Anchored routing wins over smoothing. Mode 0 first creates a point offset from the source
    // anchor edge.
    if (getRouter().computeRoutes()) {
      if (getMode() == 0) {
        Cell source = getSourceElement();
        createPoint(getSourceAnchor().getCenter(source),
                      getSourceAnchor().getEdge(source) - 10.0);
        anchored = true;
      }
      else if (getMode() == 1) anchored = true;
    }
    if (anchored) return RouteSelector.selectAnchored(this, startPoint, start, end);
    else if (smooth) return RouteSelector.selectSmooth(this, startPoint, start, end);
    else return RouteSelector.selectDirect(this, startPoint, start, end);
  }
  
  /** Appends the shape defined by the edge geometry
   *
   * @param result an object that will have the shape appended to it
   */
  public void appendOutline(ShapeSink result) {
    result.appendShape(getShape().getPathIterator(null));
  }
  
  public void writeState(ObjectOutputStream out) throws IOException {
    // readState must read these fields in this order: version, superclass state, then smooth.
    out.writeByte(1);             // Write version
    super.writeState(out);
    out.writeBoolean(smooth);
  }
  
  public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
    int version = in.readByte();
    switch (version) {
    // Version 0 streams hold no smooth flag.
    case 0:
      super.readState(in);
      smooth = false;
      break;
    case 1:
      super.readState(in);
      smooth = in.readBoolean();
      break;
    // An unknown version byte fails the read rather than guess at the layout.
    default:
      throw new StreamFailure();
    }
  }
}
