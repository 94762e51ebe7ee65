package app.editor;

/**
 * Slot "default realizer" of a node-realizer configuration ({@link RealizerConfig}); the registry stores and returns it by its class.
 */
public interface DefaultRealizer {
}
