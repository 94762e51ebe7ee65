package app.editor;

/**
 * Marks a configuration part that lets the user edit an edge's whole path.
 */
interface EditablePath extends EdgeEditCapability {
}
