package app.editor;

/**
 * Owner of point mapper entries.
 */
interface MapperOwner {
}
