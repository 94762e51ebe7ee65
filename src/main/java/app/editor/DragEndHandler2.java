package app.editor;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler2 extends DragSourceAdapter {

    DragEndHandler2(final DragController controller, final EdgeLabelLayoutHolder drag) {
		this.controller = controller;
		this.realizer = drag;
	}

	public void dragDropEnd(final DragSourceDropEvent ev) {
		// Clears the dragged view only if it is still the one this drag started, so a later drag
		// is left alone.
		if (DragController.getDragged(controller) == realizer) {
			DragController.setDragged(controller, null);
			DragController.setDragged(controller, null);
		}
	}

	private final DragController controller;
	private final EdgeLabelLayoutHolder realizer;
}
