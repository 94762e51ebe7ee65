package app.editor;

/**
 * Slot "text realizer" of a node-realizer configuration ({@link RealizerConfig}); the registry stores and returns it by its class.
 */
public interface TextRealizer {
}
