package app.layout.index;

import app.graph.DataMap;

import java.util.Comparator;

/**
 * Comparator that uses integer coordinates to order objects.
 */
class CoordinateComparator implements Comparator {

    private final DataMap coordinates;

    private final NodeIndex outer;

    /**
     * Creates a new instance.
     * @param coordinates Backing data for the comparison.
     */
    CoordinateComparator(NodeIndex outer, DataMap coordinates) {
        // Objects are ordered by the integer stored for them in the map.
        this.outer = outer;
        this.coordinates = coordinates;
    }

    /**
     * Determines the relative position between the given objects.
     * @param obj1 First object to compare.
     * @param obj2 Second object to compare.
     * @return Returns <code>-1</code> in case the first coordinate is less
     * than the second, <code>1</code> in case the first coordinate is greater
     * than the second and <code>0</code> in case the coordinates are equal.
     */
    public int compare(Object obj1, Object obj2) {
        int co1 = coordinates.getInt(obj1);
        int co2 = coordinates.getInt(obj2);
        // Explicit comparisons avoid subtraction, which overflows for far-apart values such as
        // Integer.MIN_VALUE and 1.
        return (co1 < co2) ? -1 : (co1 > co2) ? 1 : 0;
    }
}
