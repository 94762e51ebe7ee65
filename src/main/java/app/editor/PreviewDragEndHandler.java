/*
 * Ends a drag's hold on its realizer: when the drop finishes, the controller's dragged realizer is
 * cleared, but only if it is still the one this handler was made for.
 */
package app.editor;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class PreviewDragEndHandler extends DragSourceAdapter {

    PreviewDragEndHandler(final DragController controller, final EdgeLabelLayoutHolder drag) {
		this.controller = controller;
		this.realizer = drag;
	}

	public void dragDropEnd(final DragSourceDropEvent ev) {
		// Identity check, so a drag that has since set a different realizer keeps it.
		if (DragController.getDragged(controller) == realizer) {
			DragController.setDragged(controller, null);
		}
	}

	private final DragController controller;
	private final EdgeLabelLayoutHolder realizer;
}
