/*
 * Orders Integer indices by the double stored at that index in minMaxLocations, smallest first;
 * the array is referenced, not copied.
 */
package app.layout.index;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class IndexLocationComparator implements Comparator {
    private final LocationIndex owner;
    private final double[] minMaxLocations;

    IndexLocationComparator(LocationIndex owner, double[] minMaxLocations) {
        this.owner = owner;
        this.minMaxLocations = minMaxLocations;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        int i1 = (Integer) obj1;
        int i2 = (Integer) obj2;
        
        double d1 = minMaxLocations[i1];
        double d2 = minMaxLocations[i2];
        // Example: with values {3.5, 1.0}, index 1 sorts before index 0; a NaN value compares
        // equal to anything.
        if (d1 < d2) {
            return -1;
        }
        if (d1 > d2) {
            return 1;
        }
        return 0;
    }
}
