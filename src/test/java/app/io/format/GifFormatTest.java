/*
 * Tests the GIF export. A two-node blue graph is written through GifFormat, read back with
 * ImageIO, and checked for its size, its transparent background and its node colour. A second test
 * checks the image type and the view used for drawing. A third removes every GIF writer from the
 * shared ImageIO registry, expects writing to fail with an IOException, and then registers the
 * writers again.
 */
package app.io.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.editor.Graph;
import app.graph.Node2;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageWriterSpi;
import org.junit.Test;

public class GifFormatTest {
	/** Two 30 × 30 nodes at (0, 0) and (100, 50), filled blue. */
	static Graph graph() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(b).setLocation(100, 50);
		graph.getCell(a).setFillColor(Color.blue);
		graph.getCell(b).setFillColor(Color.blue);
		return graph;
	}

	@Test
	public void writesTheGraphAsAGifWithATransparentBackground() throws IOException {
		GifFormat gif = new GifFormat();
		assertEquals("gif", gif.getFileExtension());
		assertEquals("GIF Format", gif.getName());
		assertFalse(gif.supportsReading());
		Graph graph = graph();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		gif.writeTo(graph, out);
		byte[] bytes = out.toByteArray();
		// A GIF file starts with the ASCII signature "GIF8", so the first four bytes identify the
		// format.
		assertEquals("GIF8", new String(bytes, 0, 4, "US-ASCII"));

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		assertNotNull(image);
		// bounding box 130 × 80 plus the view's margin of 10 on each side
		assertEquals(150, image.getWidth());
		assertEquals(100, image.getHeight());
		// The alpha byte is the top eight bits of the ARGB value. Image point (2, 2) lies in the
		// margin, and (75, 90) maps to graph point (65, 80), which is between the two nodes, so
		// both points must be fully transparent.
		assertEquals(0, image.getRGB(2, 2) >>> 24);
		assertEquals(0, image.getRGB(75, 90) >>> 24);
		// With the margin of 10, image point (25, 25) maps to graph point (15, 15), the centre of
		// the first node, and (125, 75) maps to (115, 65), the centre of the second.
		assertEquals(Color.blue.getRGB(), image.getRGB(25, 25));
		assertEquals(Color.blue.getRGB(), image.getRGB(125, 75));
	}

	@Test
	public void theImageIsAnArgbImageOfAViewWithATransparentLayer() {
		GifFormat gif = new GifFormat();
		assertEquals(BufferedImage.TYPE_INT_ARGB, gif.createImage(3, 2).getType());
		Graph graph = graph();
		assertEquals(graph, gif.createView(graph).getGraph());
	}

	@Test
	public void withoutGifWriterWritingFails() throws IOException {
		IIORegistry registry = IIORegistry.getDefaultInstance();
		List<ImageWriterSpi> removed = new ArrayList<>();
		// Collects every writer provider whose format names include "gif", compared
		// case-insensitively, so that all of them can be removed.
		for (Iterator<ImageWriterSpi> it = registry.getServiceProviders(ImageWriterSpi.class, true); it.hasNext();) {
			ImageWriterSpi spi = it.next();
			for (String name : spi.getFormatNames()) if (name.equalsIgnoreCase("gif")) { removed.add(spi); break; }
		}
		assertFalse(removed.isEmpty());
		try {
			for (ImageWriterSpi spi : removed) registry.deregisterServiceProvider(spi, ImageWriterSpi.class);
			assertEquals(null, ImageWriterHelper.findWriter("gif"));
			new GifFormat().writeTo(graph(), new ByteArrayOutputStream());
			fail("no GIF writer, yet written");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("gif"));
		} finally {
			// The providers are registered again in finally, even when an assertion fails, because
			// the default registry is shared by the whole JVM.
			for (ImageWriterSpi spi : removed) registry.registerServiceProvider(spi, ImageWriterSpi.class);
		}
		assertNotNull(ImageWriterHelper.findWriter("gif"));
	}
}
