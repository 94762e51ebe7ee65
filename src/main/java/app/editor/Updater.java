package app.editor;

/**
 * One update step run later on the event thread.
 */
interface Updater {
	void update();
}
