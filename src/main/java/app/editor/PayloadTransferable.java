package app.editor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Carries a TransferPayload through AWT data transfer under the single flavor from
 * TransferSupport.getFlavor. Any other flavor is reported as unsupported and throws
 * UnsupportedFlavorException.
 */
final class PayloadTransferable implements Transferable {

    private final TransferPayload payload;

    PayloadTransferable(TransferPayload payload) {
        this.payload = payload;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        if (TransferSupport.getFlavor().equals(flavor)) {
            // Hands out the held payload object itself.
            return payload;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{TransferSupport.getFlavor()};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TransferSupport.getFlavor().equals(flavor);
    }
}
