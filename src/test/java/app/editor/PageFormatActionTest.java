/*
 * Drives PrintController and PageFormatAction through FakeJob, a PrinterJob without dialogs or a
 * real printer. Without a print service the action opens the page dialog and stores the format it
 * returns. With a service it prints on another thread without any dialog, and the test waits on
 * the job's latch. A PrintTask run prints a 2 × 2 poster with title and footer bands. A failed
 * print is kept as the controller's print error, and the next successful run clears it.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Node2;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.print.PrintService;
import javax.swing.Action;
import org.junit.Test;

public class PageFormatActionTest {
	/**
	 * A printer job without dialogs or printer: pageDialog answers the chosen format, print renders
	 * the pages into images, and a printer is there only when asked for.
	 */
	static class FakeJob extends PrinterJob {
		/**
		 * When null, pageDialog returns the format it was given, as a cancelled dialog would.
		 */
		PageFormat chosen;

		/**
		 * printer makes getPrintService return a service; fail makes print throw before rendering
		 * any page.
		 */
		boolean printer, fail;

		/**
		 * Counts pageDialog calls so the tests can tell whether the dialog was opened.
		 */
		int dialogs;

		/**
		 * Together with format, records what setPrintable received for later inspection.
		 */
		Printable printable;

		PageFormat format;

		final List<BufferedImage> pages = new ArrayList<>();

		/**
		 * Counted down in print's finally block, so a waiting test is released even when printing
		 * throws.
		 */
		final CountDownLatch printed = new CountDownLatch(1);

		public PrintService getPrintService() {
			// The proxy answers null to every call; only whether a service exists matters to the
			// controller.
			return printer ? (PrintService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PrintService.class }, (p, m, a) -> null) : null;
		}

		public PageFormat pageDialog(PageFormat page) {
			dialogs++;
			return chosen == null ? page : chosen;
		}

		public void setPrintable(Printable painter, PageFormat format) {
			this.printable = painter;
			this.format = format;
		}

		public void print() throws PrinterException {
			try {
				if (fail) throw new PrinterException("printer on fire");
				// The loop has no bound; it ends only when the printable answers NO_SUCH_PAGE for
				// an index.
				for (int i = 0;; i++) {
					// Each page image covers the whole paper size in points, truncated to ints, so
					// areas outside the imageable region can be probed.
					BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_ARGB);
					if (printable.print(page.createGraphics(), format, i) == Printable.NO_SUCH_PAGE) break;
					pages.add(page);
				}
			} finally {
				printed.countDown();
			}
		}

		/**
		 * Falls back to defaultPage, which here returns a clone of a new PageFormat.
		 */
		public void setPrintable(Printable painter) { setPrintable(painter, defaultPage()); }

		public void setPageable(Pageable document) { }

		public boolean printDialog() { return false; }

		public PageFormat defaultPage(PageFormat page) { return (PageFormat) page.clone(); }

		public PageFormat validatePage(PageFormat page) { return page; }

		public void setCopies(int copies) { }

		public int getCopies() { return 1; }

		public String getUserName() { return "test"; }

		public void setJobName(String jobName) { }

		public String getJobName() { return "test"; }

		public void cancel() { }

		public boolean isCancelled() { return false; }
	}

	final FakeJob job = new FakeJob();

	final Graph graph = new Graph();

	/**
	 * The controller prints through the fake job, so no real printing system is involved.
	 */
	final PrintController controller = new PrintController(new GraphView(graph), job);

	static PageFormat landscape() {
		PageFormat f = new PageFormat();
		f.setOrientation(PageFormat.LANDSCAPE);
		return f;
	}

	@Test
	public void withoutPrinterThePageDialogsFormatIsStored() {
		PageFormatAction action = new PageFormatAction(controller);
		assertEquals("Format ...", action.getValue(Action.NAME));
		// getPrintService returns null here, so the controller reports it cannot print.
		assertFalse(controller.canPrint());
		PageFormat chosen = landscape();
		job.chosen = chosen;
		action.actionPerformed(null);
		assertEquals(1, job.dialogs);
		assertSame(chosen, PrintController.getPageFormat(controller));
		assertTrue(job.pages.isEmpty());

		// a cancelled dialog gives the current format back, which stays stored
		job.chosen = null;
		action.actionPerformed(null);
		assertSame(chosen, PrintController.getPageFormat(controller));
	}

	@Test
	public void withPrinterTheActionPrintsOnAnotherThreadWithoutDialog() throws Exception {
		graph.createNode();
		PageFormat format = landscape();
		controller.setPageFormat(format);
		job.printer = true;
		assertTrue(controller.canPrint());
		new PageFormatAction(controller).actionPerformed(null);
		// Printing runs off the test thread; await returning true means print has finished within
		// ten seconds.
		assertTrue(job.printed.await(10, TimeUnit.SECONDS));
		assertEquals(0, job.dialogs);
		assertSame(format, job.format);
		// The controller itself is the Printable handed to the job, and the stored format is used
		// unchanged.
		assertSame(controller, job.printable);
		assertEquals(1, job.pages.size());
		assertNull(controller.getPrintError());
	}

	@Test
	public void aPrintTaskPrintsThePosterWithTitleAndFooterBands() {
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(a).setFillColor(Color.blue);
		graph.getCell(b).setFillColor(Color.blue);
		graph.getCell(b).setLocation(300, 300);
		// Pages come out row by row: 0 and 1 form the top row with the title band, 2 and 3 the
		// bottom row with the footer band.
		controller.setPosterSize(2, 2);
		controller.setTitle("Title");
		controller.setFooter("Footer");
		new PrintTask(null, controller).run();
		assertEquals(4, job.pages.size());

		PageFormat f = job.format;
		// Probes sit two pixels inside the corners of the imageable area, so they land in a band
		// rather than on its edge.
		int left = (int) f.getImageableX() + 2, top = (int) f.getImageableY() + 2;
		int right = (int) (f.getImageableX() + f.getImageableWidth()) - 2, bottom = (int) (f.getImageableY() + f.getImageableHeight()) - 2;
		int band = Color.lightGray.getRGB();
		// title band on the first row, footer band on the last row
		assertEquals(band, job.pages.get(0).getRGB(left, top));
		assertEquals(band, job.pages.get(1).getRGB(left, top));
		assertNotEquals(band, job.pages.get(2).getRGB(left, top));
		assertEquals(band, job.pages.get(2).getRGB(left, bottom));
		assertEquals(band, job.pages.get(3).getRGB(right, bottom));
		assertNotEquals(band, job.pages.get(0).getRGB(left, bottom));
		// nothing outside the imageable area
		assertEquals(0, job.pages.get(0).getRGB(0, 0));
		// node a lies at the top left of page 0, node b at the bottom right of page 3
		assertTrue(count(job.pages.get(0), Color.blue) > 0);
		assertTrue(count(job.pages.get(3), Color.blue) > 0);
		assertEquals(0, count(job.pages.get(1), Color.blue));
		assertEquals(0, count(job.pages.get(2), Color.blue));
	}

	@Test
	public void aFailedPrintIsKeptAsThePrintError() {
		job.fail = true;
		new PrintTask(null, controller).run();
		assertEquals("printer on fire", controller.getPrintError().getMessage());
		job.fail = false;
		new PrintTask(null, controller).run();
		assertNull(controller.getPrintError());
		// With an empty graph and no poster size set, page index 1 is answered with NO_SUCH_PAGE.
		assertEquals(Printable.NO_SUCH_PAGE, controller.print(new BufferedImage(1, 1, 1).createGraphics(), new PageFormat(), 1));
	}

	/**
	 * Counts only exact RGB matches, so blended edge pixels of another shade are not counted.
	 */
	static int count(BufferedImage image, Color color) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) == color.getRGB()) n++;
		return n;
	}
}
