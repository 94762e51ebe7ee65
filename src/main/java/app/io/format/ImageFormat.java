package app.io.format;

import app.editor.Graph;
import app.editor.GraphView;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A write-only format that renders the graph through a view into an image: the image shows the
 * graph's bounding box plus the view's margin at zoom 1, and subclasses encode it.
 */
public abstract class ImageFormat extends GraphFormat {

	/** Renders the graph into an image of createImage and writes it with writeImage. */
	public void writeTo(Graph graph, OutputStream out) throws IOException {
		GraphView view = createView(graph);
		BufferedImage image;
		try {
			Rectangle box = graph.getBoundingBox();
			int m = view.getMargin();
			int w = box.width + 2 * m, h = box.height + 2 * m;
			view.setSize(w, h);
			view.setViewPoint(box.x - m, box.y - m);
			image = createImage(w, h);
			Graphics2D g = image.createGraphics();
			try {
				view.paintImage(g);
			} finally {
				g.dispose();
			}
		} finally {
			graph.removeObserver(view);
		}
		writeImage(image, out);
	}

	/** Images cannot be read back into a graph. */
	public void readFrom(Graph graph, InputStream in) throws IOException {
		throw new IOException(getName() + " cannot be read");
	}

	public boolean supportsReading() {
		return false;
	}

	/** The view the graph is rendered through; subclasses add layers to it. */
	public GraphView createView(Graph graph) {
		return new GraphView(graph);
	}

	/** The image to render into; an opaque RGB image unless a subclass needs alpha. */
	protected BufferedImage createImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/** Encodes the image to the stream. */
	protected abstract void writeImage(BufferedImage image, OutputStream out) throws IOException;
}
