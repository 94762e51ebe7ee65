package app.layout;

/**
 * Slot "selection painter" of a node-realizer configuration (app.editor.RealizerConfig); NodeLayout is
 * one.
 */
public interface SelectionPainter {
}
