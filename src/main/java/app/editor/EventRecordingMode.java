package app.editor;

import java.awt.event.MouseEvent;

/**
 * A mode as edit handlers see it: its child mode and its last mouse events.
 */
public interface EventRecordingMode {
	AbstractTool getChild();

	MouseEvent getLastPressEvent();

	MouseEvent getLastDragEvent();

	MouseEvent getLastReleaseEvent();

	MouseEvent getLastClickEvent();
}
