/*
 * Tests a registry of named configurations, each a map from part interface to implementation,
 * created over a map of defaults. Parts a configuration lacks are looked up in the defaults.
 * Applying a configuration to a label sets its layout, and applying null removes it. A failed
 * apply or register leaves the registry and the label unchanged. One renderer object fills several
 * roles, so the tests also show that enabling or disabling it changes how every label styled with
 * it paints and hit-tests.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.geom.BoundsRect;
import app.geom.Placement;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ConfigurationRegistryTest {
	/**
	 * Shared by every configuration below, so disabling it affects all labels styled through the
	 * registry.
	 */
	private final DelegatingLabelRenderer renderer = new DelegatingLabelRenderer();
	private final ConfigurationRegistry registry;
	private final NodeLabel label = new Cell().getMainLabel();

	public ConfigurationRegistryTest() {
		// Raw map keyed by interface class; the same renderer serves as both the default
		// LabelRenderer and the default LabelMeasurer.
		Map defaults = new HashMap();
		defaults.put(LabelRenderer.class, renderer);
		defaults.put(LabelMeasurer.class, renderer);
		registry = new ConfigurationRegistry(defaults);
		label.setText("Hello");
	}

	/**
	 * Expected measured width: the text's string bounds plus 4, taken with an identity transform,
	 * antialiasing and fractional metrics, matched within 1e-9.
	 */
	private double textWidth(String text) {
		return label.font.getStringBounds(text, new FontRenderContext(null, true, true)).getWidth() + 4;
	}

	@Test
	public void applyRestylesAndRefreshesTheLabel() {
		// Starts from a copy of the defaults, so "measured" holds the renderer in three roles
		// after BoundsUpdater is added.
		Map cfg = registry.copyOfDefaults();
		cfg.put(BoundsUpdater.class, renderer);
		registry.register("measured", cfg);
		// The width checks below hold with this size mode and content size.
		label.setSizeMode((byte) 4);
		label.setContentSize(100, 50);

		registry.apply(label, "measured");
		assertNotNull(label.getLayout());
		assertEquals(textWidth("Hello"), label.getWidth(), 1e-9);
		// While the configuration is applied, changing the text does not remeasure, so the width
		// stays that of "Hello".
		label.setText("Hello world");
		assertEquals(textWidth("Hello"), label.getWidth(), 1e-9);

		// A null id removes the layout, and the width then follows the current text "Hello world".
		registry.apply(label, null);
		assertNull(label.getLayout());
		assertEquals(textWidth("Hello world"), label.getWidth(), 1e-9);
	}

	@Test
	public void partsComeByIdAndExactType() {
		Map cfg = new HashMap();
		cfg.put(BoundsUpdater.class, renderer);
		registry.register("full", cfg);
		registry.register("plain", new HashMap());
		// "full" has no LabelMeasurer of its own, so the default is returned.
		assertSame(renderer, registry.get("full", LabelMeasurer.class));
		assertSame(renderer, registry.get("full", BoundsUpdater.class));
		assertSame(renderer, registry.get("plain", LabelRenderer.class));
		assertNull(registry.get("plain", BoundsUpdater.class));
		assertNull(registry.get("full", StyleRegistry.class));
		// Lookup is by exact key class, so the renderer's concrete class finds nothing even though
		// the renderer is registered.
		assertNull(registry.get("full", DelegatingLabelRenderer.class));
		assertNull(registry.get("missing", LabelMeasurer.class));
		// Only the two registered names are counted; the defaults are not.
		assertEquals(2, registry.getRegisteredNames().size());
		registry.unregister("plain");
		assertTrue(registry.getRegisteredNames().contains("full"));
		assertEquals(1, registry.getRegisteredNames().size());
	}

	@Test
	public void unknownOrNullIdIsRefused() {
		registry.register("plain", new HashMap());
		registry.apply(label, "plain");
		// Kept so the test can show that a refused apply leaves the label's layout as it was.
		Object before = label.getLayout();
		try {
			registry.apply(label, "missing");
			fail();
		} catch (IllegalArgumentException ex) {
			assertSame(before, label.getLayout());
		}
		try {
			// A null name is refused with a NullPointerException before anything is added, so the
			// count stays at 1.
			registry.register(null, new HashMap());
			fail();
		} catch (NullPointerException ex) {
			assertEquals(1, registry.getRegisteredNames().size());
		}
	}

	@Test
	public void aDisabledRendererHidesTheLabelItStyles() {
		registry.register("plain", new HashMap());
		registry.apply(label, "plain");
		BoundsRect b = label.getBounds();
		renderer.setEnabled(false);
		BufferedImage img = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		// Shifts the label's top-left corner to the image origin, so a 60 by 30 image covers the
		// label; every pixel must stay fully transparent (ARGB 0).
		g.translate(-b.x, -b.y);
		label.paint(g);
		for (int x = 0; x < 60; x++) for (int y = 0; y < 30; y++) assertEquals(0, img.getRGB(x, y));
		// Hit-testing also goes through the disabled renderer and reports no hit inside the
		// bounds.
		assertFalse(label.contains(b.x + 5, b.y + 5));
	}

	@Test
	public void layoutsPlaceAConfiguredLabelByItsRenderer() {
		Placement placed = new Placement(1, 2, 3, 4);
		Map cfg = new HashMap();
		// This renderer returns one fixed placement, so node and edge labels report exactly that
		// object as their placement.
		cfg.put(LabelRenderer.class, new LabelRenderer() {
			public void paint(AbstractLabel l, Graphics2D g) {
			}

			public boolean contains(AbstractLabel l, double x, double y) { return false; }

			public Placement getOuterPlacement(AbstractLabel l) { return placed; }
		});
		registry.register("placed", cfg);
		EdgeLabel edgeLabel = new EdgeLabel();
		registry.apply(label, "placed");
		registry.apply(edgeLabel, "placed");
		assertSame(placed, label.label());
		assertSame(placed, edgeLabel.label());
	}
}
