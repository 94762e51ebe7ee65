package app.editor;

/**
 * Options of a layout run; the run only passes them on.
 */
interface LayoutOptions {
}
