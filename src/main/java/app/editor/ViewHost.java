package app.editor;

/**
 * Owner of the listeners that keep a view's graph refreshed.
 */
interface ViewHost {
}
