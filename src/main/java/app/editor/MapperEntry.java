package app.editor;

/**
 * A point mapper entry and its owner.
 */
interface MapperEntry {
	MapperOwner getOwner();
}
