package app.editor;

/**
 * Receives copy events.
 */
interface Handler {
	void handleEvent(CopyResult event);
}
