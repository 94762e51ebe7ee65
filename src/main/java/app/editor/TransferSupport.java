package app.editor;

import java.awt.datatransfer.DataFlavor;

/**
 * Owner of the flavor a TransferPayload travels under (see PayloadTransferable).
 */
final class TransferSupport {
	private static final DataFlavor FLAVOR = new DataFlavor(TransferPayload.class, "Transfer payload");

	private TransferSupport() {
	}

	static DataFlavor getFlavor() {
		return FLAVOR;
	}
}
