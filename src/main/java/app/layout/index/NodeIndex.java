package app.layout.index;

/**
 * Owner of a sorted index of nodes by integer coordinate, ordered by CoordinateComparator.
 */
final class NodeIndex {
}
