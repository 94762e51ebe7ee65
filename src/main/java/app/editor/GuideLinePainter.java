package app.editor;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * Draws a horizontal guide through the snap reference point, spanning it and the mouse x, plus a
 * mark at the reference point.
 */
class GuideLinePainter implements Drawable {

    private final SnapSettings settings;
    private final Point newMouseCoordinates;

    GuideLinePainter(SnapSettings b, Point o) {
        this.settings = b;
        this.newMouseCoordinates = o;
    }

    public void paint(Graphics2D g) {

        double left = Math.min(settings.getReferencePoint().x, newMouseCoordinates.x);
        double right = Math.max(settings.getReferencePoint().x, newMouseCoordinates.x);

        // The line reaches 60 beyond both x values. With reference x 100 and mouse x 40, it runs
        // from -20 to 160.
        g.draw(new Line2D.Double(left - 60.0, settings.getReferencePoint().y, right + 60.0, settings.getReferencePoint().y));

        NodeSnapLine.drawMark(g, settings.getReferencePoint().x, settings.getReferencePoint().y);
    }

    public Rectangle getBounds() {

        double left = Math.min(settings.getReferencePoint().x, newMouseCoordinates.x);
        double right = Math.max(settings.getReferencePoint().x, newMouseCoordinates.x);
        // For the same example the bounds start at x -30 with width 190, ending at 160, and cover
        // 20 above and below the line.
        return new Rectangle((int) (left - 60.0 - 10.0), (int) (settings.getReferencePoint().y - 20.0), (int) (right - left + 130.0), 40);
    }
}
