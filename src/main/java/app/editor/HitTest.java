package app.editor;

import java.awt.geom.Point2D;

/**
 * Decides whether given coordinates hit an edge port, using distance limits and an offset.
 */
public interface HitTest {
    public boolean isHit(EdgePort item, double xPos, double yPos, double distance, double minDistance, Point2D offset);

}
