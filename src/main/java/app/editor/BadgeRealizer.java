package app.editor;

/**
 * Slot "badge realizer" of a node-realizer configuration ({@link RealizerConfig}); NodeLayout is one.
 */
public interface BadgeRealizer {
}
