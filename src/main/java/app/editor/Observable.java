package app.editor;

import javax.swing.event.ChangeListener;

/**
 * Something that can be enabled, started and stopped, and tells its change listeners when its
 * running state changes.
 */
public interface Observable {
	boolean isEnabled();

	void setEnabled(boolean enabled);

	void start();

	void stop();

	boolean isRunning();

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}
