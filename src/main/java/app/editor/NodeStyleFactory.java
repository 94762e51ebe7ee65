package app.editor;

/**
 * Painting part of a label configuration, kept by {@link ConfigurationRegistry} per id ({@link DelegatingGraphRenderer} is one).
 */
public interface NodeStyleFactory {
}
