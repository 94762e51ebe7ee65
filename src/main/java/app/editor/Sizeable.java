package app.editor;

/**
 * Slot "sizeable" of a node-realizer configuration ({@link RealizerConfig}); NodeLayout is one.
 */
public interface Sizeable {
}
