package app.editor;

/**
 * An abstract implementation of the Updatable interface whose
 * doNothing() method does nothing.
 */
abstract class AbstractBase implements app.graph.UndoableStep {
	protected AbstractBase() {
	}

	/**
	 * Subclasses inherit this no-op and need not implement it.
	 */
	public void doNothing() {
	}
}
