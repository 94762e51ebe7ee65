package app.editor;

/**
 * A reversible view effect: its owner attaches it, and detaches it to take the effect back. Most
 * effects have their own pair of names for this (enable/disable, fadeOut/restoreColor,
 * resetView/restoreView); the common pair does nothing unless an effect overrides it.
 */
interface Snapshotable {
	default void onAttach() {
	}

	default void onDetach() {
	}
}
