package app.editor;

/**
 * Slot "decoration realizer" of a node-realizer configuration ({@link RealizerConfig}); the registry stores and returns it by its class.
 */
public interface DecorationRealizer {
}
