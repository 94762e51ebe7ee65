package app.layout.index;

/**
 * Owner of a sorted index of points, ordered by PointComparator.
 */
final class PointIndex {
}
