package app.graph;

/**
 * An undoable command. Commands override undo/redo or apply/revert.
 */
public interface UndoableStep {
	void doNothing();

	default void redo() { apply(); }

	default void undo() { revert(); }

	default void apply() { }

	default void revert() { }
}
