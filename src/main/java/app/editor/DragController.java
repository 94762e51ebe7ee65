package app.editor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Drag and drop of node templates into a view. A drag carries a NodeHolder under the local flavor;
 * while it runs the holder is pending and a preview realizer may be dragged over the view. It ends
 * on a mouse release in the view (DragReleaseListener) or when the drag source reports its end
 * (DragEndHandler, PreviewDragEndHandler).
 */
public class DragController {
	private static final DataFlavor FLAVOR = new DataFlavor(NodeHolder.class, "Node template");

	private final GraphView view;

	private NodeHolder pending;

	private EdgeLabelLayoutHolder dragged;

	public DragController(GraphView view) {
		this.view = view;
	}

	/** Starts a drag of the template; returns what the drag source transfers. */
	public Transferable startDrag(NodeHolder holder) {
		pending = holder;
		return new NodeTransferable(holder);
	}

	/** The template of the drag under way, or null. */
	public NodeHolder getPending() {
		return pending;
	}

	/** Ends the drag under way: nothing is pending or dragged any more; repaint repaints the view. */
	public void endDrag(boolean repaint) {
		pending = null;
		dragged = null;
		if (repaint) view.repaint();
	}

	/** The flavor node templates are transferred under, within this JVM. */
	static DataFlavor getFlavor() {
		return FLAVOR;
	}

	static void clearPending(DragController controller, NodeHolder holder) {
		controller.pending = holder;
	}

	static EdgeLabelLayoutHolder getDragged(DragController controller) {
		return controller.dragged;
	}

	static void setDragged(DragController controller, EdgeLabelLayoutHolder dragged) {
		controller.dragged = dragged;
	}
}
