package app.editor;

/**
 * Reports the copy of one item.
 */
class CopyResult {
	final Object original;

	final Object copy;

	CopyResult(Object original, Object copy) {
		this.original = original;
		this.copy = copy;
	}
}
