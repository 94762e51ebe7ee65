/*
 * Orders points by x, then by y, treating coordinates within 1.0E-6 of each other as equal.
 */
package app.layout.index;

import app.geom.Point;
import java.util.Comparator;

class PointComparator implements Comparator {
    private final PointIndex owner;

    PointComparator(PointIndex owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        Point p1 = (Point) obj1;
        Point p2 = (Point) obj2;
        
        if (p1.getX() < p2.getX() - 1.0E-6) {
            return -1;
        }
        if (p1.getX() > p2.getX() + 1.0E-6) {
            return 1;
        }
        if (p1.getY() < p2.getY() - 1.0E-6) {
            return -1;
        }
        if (p1.getY() > p2.getY() + 1.0E-6) {
            return 1;
        }
        // This is reached only when both axes differ by at most 1.0E-6, so the sum difference is
        // within 2.0E-6 and the int cast yields 0.
        return (int) (p1.getX() + p1.getY() - (p2.getX() + p2.getY()));
    }
}
