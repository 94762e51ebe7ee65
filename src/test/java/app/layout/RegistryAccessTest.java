/*
 * Checks the edge and label configuration registries from another package. An edge activated under
 * a name still reports that name after the name is unregistered. A label configuration built from
 * copied defaults measures and paints a label exactly like an unconfigured one.
 */
package app.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.editor.Cell;
import app.editor.ConfigRegistry;
import app.editor.LabelMeasurer;
import app.editor.ConfigurableRealizer;
import app.editor.ConfigurationRegistry;
import app.editor.NodeLabel;
import app.editor.LabelRenderer;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** Edge and label configurations reached from outside their package. */
public class RegistryAccessTest {
	@Test
	public void theEdgeRegistryConfiguresARealizer() {
		ConfigRegistry registry = ConfigurableRealizer.getRegistry();
		registry.register("outside", registry.createDefaultTypes());
		ConfigurableRealizer edge = new ConfigurableRealizer();
		registry.activate(edge, "outside");
		// Unregistering after activation does not reset the realizer; it still reports "outside".
		registry.unregister("outside");
		assertEquals("outside", edge.getConfiguration());
	}

	@Test
	public void theLabelRegistryDefaultsMeasureAndPaintAsUnconfigured() {
		ConfigurationRegistry registry = ConfigurationRegistry.getRegistry();
		registry.register("outside", registry.copyOfDefaults());
		assertNotNull(registry.get("outside", LabelRenderer.class));
		assertNotNull(registry.get("outside", LabelMeasurer.class));
		Cell cell = new Cell();
		cell.setBounds(0, 0, 100, 40);
		NodeLabel label = cell.getMainLabel();
		label.setText("Hi");
		double width = label.getWidth();
		int[] before = pixels(label);
		// The width and every pixel of the rendering must be unchanged after applying the copied
		// defaults.
		registry.apply(label, "outside");
		assertEquals(width, label.getWidth(), 1e-9);
		assertArrayEquals(before, pixels(label));
		registry.unregister("outside");
	}

	/**
	 * Paints the label into a new 100 × 40 ARGB image and returns its 4000 pixels row by row.
	 */
	private int[] pixels(NodeLabel label) {
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB);
		label.paint(img.createGraphics());
		return img.getRGB(0, 0, 100, 40, null, 0, 100);
	}
}
