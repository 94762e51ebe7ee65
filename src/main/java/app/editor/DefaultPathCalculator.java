package app.editor;

/**
 * The path calculator every edge tool context starts with.
 */
public class DefaultPathCalculator implements PathCalculator {
}
