package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Configurable realizers share one ConfigRegistry; the test reaches it the way they do. */
public class ConfigRegistryTest {
	private final List<String> calls = new ArrayList<>();
	private final Painter painter = (r, g) -> calls.add("paint");
	private final Callback navigator = new Callback() {
		public void handle(ViewElement element) {
		}

		public void configure(ConfigurableTool t) { calls.add("configure"); }
	};
	private final ConfigRegistry registry;

	public ConfigRegistryTest() {
		registry = ConfigurableRealizer.getRegistry();
	}

	@Test
	public void activatingANameRepaintsTheEdgeWithItsParts() {
		Map m = registry.createDefaultTypes();
		m.put(Painter.class, painter);
		m.put(Callback.class, navigator);
		registry.register("red", m);
		assertSame(painter, registry.lookup("red", Painter.class));
		assertTrue(registry.lookup("red", LayoutPlacer.class) instanceof DefaultLayoutPlacer);
		assertNull(registry.lookup("red", Grid.class));
		assertNull(registry.lookup("blue", Painter.class));

		ConfigurableTool edge = new ConfigurableTool();
		edge.refresh();
		registry.activate(edge, "red");
		assertTrue(edge.isDirty());
		edge.paint(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics());
		assertEquals(List.of("configure", "paint"), calls);
		registry.activate(edge, "red");
		assertEquals(2, calls.size());
		try {
			registry.activate(edge, "blue");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		registry.unregister("red");
		assertTrue(registry.names().isEmpty());
	}

	@Test
	public void bothRequiredPartsMustBeGiven() {
		Map m = registry.createDefaultTypes();
		m.remove(PainterSet.class);
		try {
			registry.register("x", m);
			fail();
		} catch (IllegalArgumentException ex) {
			assertEquals("Need PathCalculator instance!", ex.getMessage());
		}
		m = registry.createDefaultTypes();
		m.remove(LayoutPlacer.class);
		try {
			registry.register("x", m);
			fail();
		} catch (IllegalArgumentException ex) {
			assertEquals("Need BendHandler instance!", ex.getMessage());
		}
		assertTrue(registry.names().isEmpty());
	}
}
