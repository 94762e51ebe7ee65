package app.editor;

/**
 * Renderer-factory part of a label configuration, kept by {@link ConfigurationRegistry} per id.
 */
public interface RendererFactory {
}
