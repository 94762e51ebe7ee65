package app.editor;

import java.io.Serializable;

/**
 * Serializable holder of one label, carried by PayloadTransferable.
 */
final class TransferPayload implements Serializable {

    String label;
}
