package app.editor;

/**
 * Key of the bend-editing capability a configuration part may have.
 */
interface EdgeEditCapability {
}
