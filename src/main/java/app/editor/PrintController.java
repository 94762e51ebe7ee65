package app.editor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Print support of a view: a printer job, the page format it prints with, and the Printable that
 * prints the view's graph scaled onto a poster of rows × columns pages, below a title band (top of
 * the first page row) and above a footer band (bottom of the last page row).
 */
public class PrintController implements Printable {
	private final GraphView view;

	private final PrinterJob job;

	private PageFormat pageFormat;

	private int rows = 1, columns = 1;

	/** The top band is a FooterLabelLayout and the bottom band a HeaderLabelLayout (names swapped). */
	private final LabelBox title = new FooterLabelLayout(), footer = new HeaderLabelLayout();

	private volatile PrinterException printError;

	public PrintController(GraphView view) {
		this(view, PrinterJob.getPrinterJob());
	}

	public PrintController(GraphView view, PrinterJob job) {
		this.view = view;
		this.job = job;
		this.pageFormat = job.defaultPage();
	}

	/** True when the job has a printer to print on. */
	public boolean canPrint() {
		return job.getPrintService() != null;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/** Prints the graph over rows × columns pages. */
	public void setPosterSize(int rows, int columns) {
		this.rows = Math.max(1, rows);
		this.columns = Math.max(1, columns);
	}

	public void setTitle(String text) {
		title.text = text;
	}

	public void setFooter(String text) {
		footer.text = text;
	}

	/** What the last print run failed with, or null. */
	public PrinterException getPrintError() {
		return printError;
	}

	/** Prints all pages with the job and the page format; a failure is kept as the print error. */
	void printView() {
		printError = null;
		try {
			job.setPrintable(this, pageFormat);
			job.print();
		} catch (PrinterException e) {
			printError = e;
		}
	}

	/** Page page of the poster, row by row; the title and footer bands span all columns. */
	public int print(Graphics g, PageFormat format, int page) {
		if (page < 0 || page >= rows * columns) return NO_SUCH_PAGE;
		int row = page / columns, column = page % columns;
		double iw = format.getImageableWidth(), ih = format.getImageableHeight();
		Graphics2D g2 = (Graphics2D) g.create();
		for (LabelBox band : new LabelBox[] { title, footer }) {
			BoxItem.PageContext c = band.context;
			c.graphics = c.renderer = g2;
			c.pageFormat = c.printer = format;
			c.rowIndex = row;
			c.rowCount = rows;
			c.columnIndex = column;
			c.columnCount = columns;
		}
		double top = title.getHeight(), height = rows * ih - top - footer.getHeight();
		g2.clip(new Rectangle2D.Double(format.getImageableX(), format.getImageableY(), iw, ih));
		Rectangle box = view.getGraph().getBoundingBox();
		if (box.width > 0 && box.height > 0 && height > 0) {
			double scale = Math.min(columns * iw / box.width, height / box.height);
			Graphics2D w = (Graphics2D) g2.create();
			w.translate(format.getImageableX() - column * iw, format.getImageableY() - row * ih + top);
			w.scale(scale, scale);
			w.translate(-box.x, -box.y);
			view.paintInto(w);
			w.dispose();
		}
		title.paint(g2);
		footer.paint(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}

	static PrinterJob getPrinterJob(PrintController controller) {
		return controller.job;
	}

	static PageFormat getPageFormat(PrintController controller) {
		return controller.pageFormat;
	}
}
