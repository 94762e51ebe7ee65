/*
 * Draws a shape as an optional fill and an optional outline, and keeps cached bounds that grow to
 * cover the stroke. The shape and stroke setters recompute the bounds. The colour and paint
 * setters do not, because they do not change the covered area.
 */
package app.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

public class ShapeNodeStyle implements Drawable {
  private Shape shape;
  private Color fillColor;
  private Color outlineColor;
  private Stroke stroke;
  private Paint paint;
  /**
   * Cached covered area, recomputed only by setShape and setStroke.
   */
  private Rectangle bounds;

  public ShapeNodeStyle(Shape shape, Color fillColor) {
    this(shape, fillColor, null);
  }

  public ShapeNodeStyle(Shape shape, Color fillColor, Color outlineColor) {
    this(shape, fillColor, null, outlineColor, null);
  }

  /**
   * The shape is set first and must not be null, since setShape calls getBounds on it; the later
   * setStroke then refreshes the bounds for the stroke.
   */
  public ShapeNodeStyle(Shape shape, Color fillColor, Paint paint, Color outlineColor, Stroke stroke) {
    setShape(shape);
    setFillColor(fillColor);
    setPaint(paint);
    setOutlineColor(outlineColor);
    setStroke(stroke);
  }

  public Rectangle getBounds() {
    return this.bounds;
  }

  public void paint(Graphics2D gx) {
    // The caller's paint, colour and stroke are saved so the finally block restores them even if
    // fill or draw throws.
    Paint paint = gx.getPaint();
    Color color = gx.getColor();
    Stroke stroke = gx.getStroke();
    try {
      // A paint is used only when a fill colour is set, so a paint with a null fill colour draws
      // nothing.
      if (this.fillColor != null) {
        // A set paint (such as a gradient) fills the shape, else the fill colour does; setting
        // the colour after the paint would replace the paint.
        if (this.paint != null)
          gx.setPaint(this.paint);
        else
          gx.setColor(this.fillColor);
        gx.fill(this.shape);
      }
      if (this.outlineColor != null) {
        gx.setColor(this.outlineColor);
        // The stroke is swapped only when one is set and differs from the current stroke;
        // otherwise the outline uses the caller's stroke.
        if ((this.stroke != stroke) && (this.stroke != null))
          gx.setStroke(this.stroke);
        gx.draw(this.shape);
      }
    } finally {
      gx.setColor(color);
      gx.setPaint(paint);
      gx.setStroke(stroke);
    }
  }

  public Shape getShape() {
    return this.shape;
  }

  public void setShape(Shape shape) {
    this.bounds = shape.getBounds();
    this.shape = shape;
    updateBounds();
  }

  public void updateBounds() {
    boolean enabled = GraphElement.enabled;
    if (this.stroke instanceof BasicStroke) {
      // grow the shape bounds by the line width on every side
      int extension = (int)Math.ceil(((BasicStroke)this.stroke).getLineWidth());
      // Example: a line width of 2.5 rounds up to 3, so a 10 by 10 shape at 0,0 becomes bounds at
      // -3,-3 with size 16 by 16.
      this.bounds = this.shape.getBounds();
      this.bounds.x -= extension;
      this.bounds.y -= extension;
      this.bounds.width += extension * 2;
      this.bounds.height += extension * 2;
      if (!(enabled))
        return;
    }
    if (this.stroke != null) {
      // For a non-null stroke, the bounds come from the outline that the stroke would actually
      // produce.
      this.bounds = this.stroke.createStrokedShape(this.shape).getBounds();
      if (!(enabled))
        return;
    }
    this.bounds = this.shape.getBounds();
  }

  public Color getFillColor() {
    return this.fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public Color getOutlineColor() {
    return this.outlineColor;
  }

  public void setOutlineColor(Color outlineColor) {
    this.outlineColor = outlineColor;
  }

  public Stroke getStroke() {
    return this.stroke;
  }

  public void setStroke(Stroke newStroke) {
    Stroke oldStroke = this.stroke;
    this.stroke = newStroke;

    updateBounds();
  }

  public Paint getPaint() {
    return this.paint;
  }

  public void setPaint(Paint paint) {
    this.paint = paint;
  }
}
