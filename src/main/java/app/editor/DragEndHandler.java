/*
 * Calls DragController.clearPending with its controller and null whenever a drag-and-drop
 * operation ends, whether or not the drop succeeded.
 */
package app.editor;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {

	private final DragController controller;

	DragEndHandler ( DragController controller ) {
		this.controller = controller;
	}

	@Override
	public void dragDropEnd( DragSourceDropEvent dsde ) {
    	DragController.clearPending(controller, null);
	}
}
