package app.editor;

/**
 * An element of a view that a configuration callback or style provider handles.
 */
public interface ViewElement {
}
