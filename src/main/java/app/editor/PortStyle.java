package app.editor;

/**
 * Slot "port style" of a node-realizer configuration ({@link RealizerConfig}); {@link DefaultPortStyle} is the one PortConfigAdapter supplies.
 */
public interface PortStyle {
}
