package app.editor;

import java.awt.geom.Point2D;

/**
 * Tests a cell against a set of coordinates.
 */
public interface IntersectionTester
{
    /**
     * Returns whether the host cell is hit by the given coordinates and offset.
     */
    boolean hitTest(Cell host, double x1, double y1, double x2, double y2,
            Point2D offset);
}
