package app.editor;

/**
 * The model a {@link PaintDelegate} paints for; opaque to the painters.
 */
interface PaintModel {
}
