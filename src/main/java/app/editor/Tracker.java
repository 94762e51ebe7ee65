package app.editor;

/**
 * The default paint state shared by everything a {@link TrackingFactory} paints.
 */
final class Tracker implements Snapshotable {
}
