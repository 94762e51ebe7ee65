/*
 * Paints a circular magnifying lens over the editor view. Each paint keeps the lens last in the
 * view's drawable list, computes a square frame around the lens centre in world coordinates, and
 * renders the tool's graph through a second GraphView, scenePainter, at the lens zoom. The view's
 * other drawables are lent to that painter for the render by collectNeighbors and taken back by
 * drainPending, with pending holding them in between. Content is drawn either straight into the
 * clipped graphics or, by default, into a reused off-screen image that is masked to a circle and
 * scaled back; a black outline is drawn last.
 */
package app.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import app.geom.Point;
import app.graph.EventList;

class Magnifier implements Drawable {

    private final MagnifierTool tool;

    private GraphView scenePainter;

    /**
     * Lens centre in world coordinates; the frame extends radius divided by the view scale around
     * it.
     */
    private Point center;

    /**
     * Lens radius in screen pixels; it is divided by the view scale for the world frame and
     * doubled for the buffer size.
     */
    private int radius;

    /**
     * Magnification relative to the view; at exactly 1 the content is not rendered at all and only
     * the outline is drawn.
     */
    private double zoom;

    /**
     * Drawables lent to scenePainter during one render; collectNeighbors fills it and drainPending
     * empties it.
     */
    EventList pending; // Drawable

    /**
     * Off-screen image kept between paints and replaced only when it is smaller than the current
     * lens diameter.
     */
    private BufferedImage buffer;

    private static final long key = BitKey.register(-2506349093697568692L, 1614030089812672192L, null).combine(
            236508812930431L);

    private static final int WHITE = 0xFFFFFF;

    Magnifier(MagnifierTool aTool, GraphView scenePainter) {
        tool = aTool;
        pending = new EventList();
        zoom = 2;
        radius = 100;
        center = Point.ORIGIN;

        this.scenePainter = scenePainter;
    }

    public void paint(Graphics2D g) {
        long c = (key ^ 0x574A8357A5D7L);
        boolean debug=Cell.debug;

        // The lens stays above the other drawables: when one was added after it, it moves to the
        // end of the view's list (one more repaint). Every call paints.
        keepOnTop();

        // Works on a copy, so the translate, clip and scale below do not leak into the caller's
        // graphics.
        Graphics2D localGraphics = (Graphics2D) g.create();
        Rectangle2D frame = computeFrame();

        Ellipse2D.Double shape = new Ellipse2D.Double();
        shape.setFrame(frame);

        double scale = tool.view.getScale();
        // Inverse of the view scale, used to map screen-sized values such as the buffer image and
        // the stroke width back into the world coordinates of g.
        double doScale = 1 / scale;

        if (zoom != 1) {
            Shape oldClip = localGraphics.getClip();
            AffineTransform oldTransform = localGraphics.getTransform();

            // When this client property is set on the view, content is rendered directly into the
            // clipped graphics instead of going through the buffer.
            if (tool.view.getClientProperty("MagnifierViewMode.noDoubleBuffering") != null) {
                localGraphics.clip(shape);
                localGraphics.translate(frame.getX(), frame.getY());

                renderContent(localGraphics);

            } else {
                localGraphics.translate(frame.getX(), frame.getY());

                int size = 2*radius;

                // The buffer only grows: radius 100 gives size 200, so a 150-pixel buffer is
                // replaced while a 300-pixel one is kept and only its top-left 200×200 is used.
                if (buffer == null || buffer.getWidth() < size || buffer.getHeight() < size)
                    buffer = createBuffer(localGraphics, size, size);

                Graphics2D temp2 = buffer.createGraphics();

                // The off-screen render uses the same rendering hints as the caller's graphics.
                temp2.addRenderingHints(localGraphics.getRenderingHints());
                temp2.setClip(0, 0, size, size);

                collectNeighbors();

                Graph toManage = tool.getGraph();
                scenePainter.setGraph(toManage);
                scenePainter.setSize(size, size);
                // The lens view combines the view scale with the zoom; at view scale 0.5 and zoom
                // 2 the content is painted at 1.0.
                scenePainter.setScale(zoom * scale);
                scenePainter.setViewCenter(center.x, center.y);
                // paintImage, not paintInto: the lens view paints its background (clearing the
                // reused buffer) and applies its own zoom and view point; paintInto would draw
                // the world unscaled.
                scenePainter.paintImage(temp2);

                toManage.render(scenePainter);

                drainPending();

                temp2.dispose();

                // The squared radius avoids a square root: pixel (i, j) counts as outside when its
                // squared distance from (radius, radius) exceeds it.
                int r2 = radius * radius;

                // blank out the pixels outside the lens circle
                for (int i=0; i<size; i++)
                    for (int j = 0; j < size; j++) {
                        int dX=(i - radius);
                        int dY=(j - radius);
                        if (dX*dX + dY*dY> r2) {
                            buffer.setRGB(i, j, WHITE);

                            if (debug)
                                 j=Math.max(j, (size-j));
                        } else
                            j=Math.max(j, (size-j));
                     }

                // The buffer is in screen pixels, so it is scaled by 1/viewScale to cover the
                // world frame; at view scale 2 and radius 100, the 200-pixel image covers a
                // 100-unit frame.
                localGraphics.scale(doScale, doScale);
                localGraphics.drawImage(buffer, 0, 0, size, size, 0, 0, size, size, null);
            }

            // Restoring transform and clip lets the outline be drawn in the caller's coordinates
            // over the unclipped frame.
            localGraphics.setTransform(oldTransform);
            localGraphics.setClip(oldClip);
        }

        localGraphics.setColor(Color.BLACK);
        // The stroke width is divided by the view scale, so the outline stays about 1.5 screen
        // pixels wide whatever the view's zoom.
        localGraphics.setStroke(new BasicStroke((float) (1.5 * doScale)));
        localGraphics.draw(shape);

        localGraphics.dispose();
    }

    /**
     * One pass over the drawables records both whether this lens is registered and which element
     * is last; a lens the view does not hold is left untouched.
     */
    private void keepOnTop() {
        boolean registered = false;
        Object last = null;
        for (Iterator it = tool.view.getDrawables(); it.hasNext();) {
            last = it.next();
            registered |= last == this;
        }
        if (registered && last != this) {
            tool.view.removeDrawable(this);
            tool.view.addDrawable(this);
        }
    }

    /**
     * In the direct path the painter is sized in world units (2*radius/viewScale) and scaled by
     * zoom alone, because g already carries the view transform.
     */
    private void renderContent(Graphics2D g) {

        collectNeighbors();

        Graph toManage = tool.getGraph();
        scenePainter.setGraph(toManage);

        double eps = 20/tool.view.getScale();
        scenePainter.setSize((int)((2*radius)/tool.view.getScale()), (int)((2*radius)/tool.view.getScale()));
        scenePainter.setScale(zoom);
        scenePainter.setViewCenter(center.x, center.y);

        // The height gains 20/viewScale over the width: radius 100 at view scale 2 gives a 100 by
        // 110 painter.
        scenePainter.setSize((int)((2*radius)/tool.view.getScale()), (int)(((2*radius)/tool.view.getScale())+eps));
        // background and the lens view's own zoom and view point, as in the buffered path
        scenePainter.paintImage(g);

        toManage.render(scenePainter);
        drainPending();
    }

    /**
     * Square bounding box of the lens in world coordinates, centre ± radius/viewScale; centre (50,
     * 50), radius 100 and scale 2 give (0, 0, 100, 100).
     */
    public Rectangle2D computeFrame() {
        Rectangle2D.Double frame = new Rectangle2D.Double();
        double maxRadius = radius / tool.view.getScale();

        frame.setFrame(center.x - maxRadius, center.y - maxRadius, 2 * maxRadius,
        maxRadius * 2);

        return frame;
    }

    /**
     * Lends the view's drawables, except the tool's lens, to scenePainter so they appear
     * magnified, recording each one in pending for later removal.
     */
    public void collectNeighbors() {
        boolean debug=Cell.debug;

        for (Iterator it = tool.view.getDrawables(); it.hasNext();) {
            Drawable next = (Drawable) it.next();

            if (next==MagnifierTool.lensOf(tool))
                continue;
            else {
                pending.add(next);
                scenePainter.addDrawable(next);

                if (debug)
                    return;
            }
        }
    }

    /**
     * Takes each lent drawable out of pending and off scenePainter, so the next paint starts with
     * none lent.
     */
    public void drainPending() {
        boolean debug=Cell.debug;

        while (!pending.isEmpty()) {
            Drawable next = (Drawable) pending.poll();

            scenePainter.removeDrawable(next);

            if (debug)
                return;

        }
    }

    /**
     * Builds a new Rectangle on every call from the world-coordinate frame.
     */
    public Rectangle getBounds() {
        Rectangle reuse = new Rectangle();
        reuse.setFrame(computeFrame());

        return reuse;
    }

    public void setCenter(Point c) {
        center = c;
    }

    public Point getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    /**
     * Uses a translucent image compatible with the device of g when a configuration is available,
     * and a plain ARGB image otherwise.
     */
    private BufferedImage createBuffer(Graphics2D g, int width, int height) {
        BufferedImage res = null;

        GraphicsConfiguration config = g.getDeviceConfiguration();
        if (config != null) {
            int transparency = Transparency.TRANSLUCENT;

            res = config.createCompatibleImage(width, height, transparency);
        } else
            res = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        return res;
    }

} // Magnifier
