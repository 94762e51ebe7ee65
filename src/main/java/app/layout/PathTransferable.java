package app.layout;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

/**
 * Transferable of the paths selected in a JTree, under one flavor whose data is the TreePath
 * array itself.
 */
public class PathTransferable implements Transferable {
	public static final DataFlavor FLAVOR = new DataFlavor(TreePath[].class, "Tree paths");

	private final TreePath[] paths;

	public PathTransferable(TreePath[] paths) {
		this.paths = paths;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return paths;
	}
}
