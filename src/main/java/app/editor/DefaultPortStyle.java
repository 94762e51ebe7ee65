package app.editor;

/**
 * The port style PortConfigAdapter puts into a configuration that brings none.
 */
public class DefaultPortStyle implements PortStyle {
}
