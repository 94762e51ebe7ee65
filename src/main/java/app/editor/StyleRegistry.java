package app.editor;

/**
 * Image-store part of a label configuration, kept by {@link ConfigurationRegistry} per id.
 */
public interface StyleRegistry {
}
