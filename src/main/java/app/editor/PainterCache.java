package app.editor;

/**
 * The default paint state shared by everything a {@link DefaultPainterFactory} paints.
 */
final class PainterCache implements Snapshotable {
}
