/*
 * Swing action labelled "Format ...": when the owning PrintController can print it starts a
 * PrintTask on a new thread; otherwise it opens the printer job's page setup dialog and stores the
 * chosen format back on the controller.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

final class PageFormatAction extends AbstractAction {
    private final PrintController owner;
    private static final long KEY = Encoder.register(-1722734970281936942L, 4534340443173488720L, null).combine(167206726547171L);

    public PageFormatAction(PrintController owner) {
        super("Format ...");
        long mask = KEY ^ 0x1a8cc3364159L;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        if (this.owner.canPrint()) {
            runInBackground();
            boolean skip = Cell.skipCheck;
            if (!skip) {
                return;
            }
        }
        showPageDialog();
    }

    private void runInBackground() {
        // Printing runs off the calling thread; this method returns as soon as the thread starts.
        new Thread(new PrintTask(this, this.owner)).start();
    }

    private void showPageDialog() {
        PrinterJob job = PrintController.getPrinterJob(this.owner);
        PageFormat current = PrintController.getPageFormat(this.owner);
        // PrinterJob.pageDialog blocks and returns the original format if the user cancels, so
        // setPageFormat then receives the unchanged format.
        PageFormat format = job.pageDialog(current);
        this.owner.setPageFormat(format);
    }

    static PrintController getOwner(PageFormatAction action) {
        return action.owner;
    }
}
