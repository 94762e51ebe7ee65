/*
 * On each change, checks whether the source has stopped running; if so, it detaches itself from
 * that source and clears the edit mode's active handler.
 */
package app.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelfRemovingListener implements ChangeListener {
	private final CompositeEditMode editMode;
	SelfRemovingListener(CompositeEditMode editMode, Object unused) {
		this.editMode = editMode;
	}
	public void stateChanged(ChangeEvent event) {
		Observable source = (Observable)event.getSource();
		if (!source.isRunning()) {
			source.removeChangeListener(this);
			CompositeEditMode.setActiveHandler(editMode, null);
		}
	}

}
