/*
 * Bundles reusable geometry objects, Swing components and buffers, kept in a ThreadLocal and
 * reached through current(). Callers fill and read these shared fields instead of allocating new
 * ones, so a value holds only until the next use on the same thread.
 */
package app.editor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RenderingContext {
    static final ThreadLocal threadContext;
    public final AffineTransform transform;
    public final float[] segmentCoords;
    public final JEditorPane htmlPane;
    public final JLabel label;
    public final JPanel panel;
    public final Point2D.Double origin;
    public final Point2D.Double center;
    public final Point2D.Double tempPoint;
    public final Rectangle2D.Double boundsRect;
    public final Rectangle2D.Double tempRect;
    public final Line2D.Double line;
    public final Ellipse2D.Double ellipse;
    public final double[] coords;
    public final ScratchBuffer shapeBuffer;
    public final ScratchBuffer secondShapeBuffer;

    /**
     * Returns what the thread-local holder supplies for the calling thread, cast to
     * RenderingContext.
     */
    public static RenderingContext current() {
        return (RenderingContext) threadContext.get();
    }

    RenderingContext() {
        this.transform = new AffineTransform();
        // Six floats is the array size PathIterator.currentSegment fills.
        this.segmentCoords = new float[6];
        this.htmlPane = new JEditorPane("text/html", "");
        this.label = new TooltipLabel();
        this.panel = new JPanel();
        this.origin = new Point2D.Double();
        this.center = new Point2D.Double();
        this.tempPoint = new Point2D.Double();
        this.boundsRect = new Rectangle2D.Double();
        this.tempRect = new Rectangle2D.Double();
        this.line = new Line2D.Double();
        this.ellipse = new Ellipse2D.Double();
        // Two doubles hold one x,y pair.
        this.coords = new double[2];
        this.shapeBuffer = new ScratchBuffer();
        this.secondShapeBuffer = new ScratchBuffer();
    }

    static {
        // The holder is created once when the class loads, before any call to current().
        threadContext = new PerThreadBufferHolder();
    }
}
