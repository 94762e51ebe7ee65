package app.editor;

/**
 * A cell layer of a {@link DrawingCanvas}, stacked above its hit shape.
 */
final class RulerLayer extends Cell {
}
