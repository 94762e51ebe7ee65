package app.editor;

/**
 * Path-calculator part of an edge tool context ({@link ConfigRegistry}); one is required.
 */
public interface PathCalculator {
}
