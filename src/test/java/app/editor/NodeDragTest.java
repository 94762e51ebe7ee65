/*
 * Tests the drag controller and the handlers that end a drag. A started drag records its holder as
 * pending and returns a Transferable that offers only the controller's local flavor. A payload
 * transferable likewise offers only the flavor of TransferSupport. Three ways of ending a drag
 * then clear state: the drag source's end handler clears the pending holder, the preview handler
 * clears the dragged realizer only when it is the one it was built with, and a mouse release
 * clears both. Each test method gets its own view and controller.
 */
package app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class NodeDragTest {
	final GraphView view = new GraphView();

	final DragController controller = new DragController(view);

	/**
	 * Checks both the isDataFlavorSupported answer and that getTransferData throws
	 * UnsupportedFlavorException; reaching fail means the flavor was handed out.
	 */
	static void assertRejects(Transferable t, DataFlavor flavor) throws Exception {
		assertFalse(t.isDataFlavorSupported(flavor));
		try {
			t.getTransferData(flavor);
			fail("flavor accepted: " + flavor);
		} catch (UnsupportedFlavorException expected) {
		}
	}

	@Test
	public void aDraggedTemplateTravelsUnderTheLocalFlavorOnly() throws Exception {
		NodeHolder holder = new NodeHolder(new Cell());
		Transferable t = controller.startDrag(holder);
		assertSame(holder, controller.getPending());
		assertArrayEquals(new DataFlavor[] { DragController.getFlavor() }, t.getTransferDataFlavors());
		assertTrue(t.isDataFlavorSupported(DragController.getFlavor()));
		assertSame(holder, t.getTransferData(DragController.getFlavor()));
		assertRejects(t, DataFlavor.stringFlavor);
		// A null flavor is answered with false rather than an exception.
		assertFalse(t.isDataFlavorSupported(null));
	}

	@Test
	public void aPayloadTravelsUnderItsOwnFlavorOnly() throws Exception {
		TransferPayload payload = new TransferPayload();
		Transferable t = new PayloadTransferable(payload);
		assertSame(payload, t.getTransferData(TransferSupport.getFlavor()));
		assertArrayEquals(new DataFlavor[] { TransferSupport.getFlavor() }, t.getTransferDataFlavors());
		assertRejects(t, DragController.getFlavor());
	}

	@Test
	public void theDragEndsAtTheDragSourcesEndOrAMouseRelease() {
		NodeHolder holder = new NodeHolder(new Cell());
		controller.startDrag(holder);
		// The end handler is given a null event, so clearing the pending holder cannot depend on
		// the event's contents.
		new DragEndHandler(controller).dragDropEnd(null);
		assertNull(controller.getPending());

		// PreviewDragEndHandler clears only the realizer its own drag started with
		EdgeLabelLayoutHolder mine = new ConnectedPath(), other = new ConnectedPath();
		// The dragged realizer is set to the other path, so the mismatching handler below can be
		// seen leaving it in place.
		DragController.setDragged(controller, other);
		new PreviewDragEndHandler(controller, mine).dragDropEnd(null);
		assertSame(other, DragController.getDragged(controller));
		new PreviewDragEndHandler(controller, other).dragDropEnd(null);
		assertNull(DragController.getDragged(controller));

		controller.startDrag(holder);
		DragController.setDragged(controller, mine);
		DragReleaseListener release = new DragReleaseListener(controller, view);
		// The listener is registered as a mode on the view before the release is delivered.
		view.addMode(release);
		// A right-button release at (5, 5) with one click still ends the drag, as the two
		// assertions below show.
		release.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
		assertNull(controller.getPending());
		assertNull(DragController.getDragged(controller));
	}
}
