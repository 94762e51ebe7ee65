package app.editor;

/**
 * Marks a configuration part that lets the user edit an edge's bends.
 */
interface EditableBends extends EdgeEditCapability {
}
