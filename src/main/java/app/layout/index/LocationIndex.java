package app.layout.index;

/**
 * Owner of a sorted index of min and max locations, ordered by IndexLocationComparator.
 */
final class LocationIndex {
}
