package app.editor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation which wraps and transfers a NodeHolder instance
 * using the local drag'n'drop flavor of the DragController.
 * @see DragController
 */
final class NodeTransferable implements Transferable {

	/**
	 * Creates a new instance for the given NodeHolder.
	 * @param data the NodeHolder to transfer.
	 */
	NodeTransferable(final NodeHolder data) {
		this.data = data;
	}

	//-- methods inherited from Transferable interface
	/**
	 * Retrieves the wrapped NodeHolder when called
	 * with the local DataFlavor.
	 * @param flavor the data flavor to use.
	 * @throws UnsupportedFlavorException if called with different data flavors.
	 * @throws java.io.IOException never.
	 */
	public Object getTransferData(final DataFlavor flavor)
	  throws UnsupportedFlavorException, IOException {
		// Compared by equals, as isDataFlavorSupported does, so an equal flavor built elsewhere
		// also gets the data.
		if (DragController.getFlavor().equals(flavor)) {
			return data;
		}
		throw new UnsupportedFlavorException(flavor);
	}
		
	/**
	 * Retrieves an array of DataFlavors for local drag'n'drop.
	 * @return an array consisting of a single element, i.e. the local drag'n'drop flavor.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// A new array on each call, so a caller changing it affects no other caller.
		return new DataFlavor[]{ DragController.getFlavor() };
	}
		
	/**
	 * Tests whether or not the local drag'n'drop DataFlavor is considered
	 * supported.
	 * @param flavor the given data flavor to test.
	 * @return true iff the given flavor equals the local drag'n'drop DataFlavor.
	 */
	public boolean isDataFlavorSupported(final DataFlavor flavor) {
		// Called on the local flavor so that a null argument yields false instead of throwing.
		return DragController.getFlavor().equals(flavor);
	}
	
	
	// *******************************************************************
	// Instance attributes
	// *******************************************************************
	/** The wrapped NodeHolder transferred by this instance. */
	private final NodeHolder data;
}
