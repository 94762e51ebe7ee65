/*
 * Checks the shared ConfigRegistry, which stores, under a name, a map from part interfaces
 * (painter, callback, bend handler, path calculator, renderer, hit tester and so on) to instances,
 * and applies a name's parts to a ConfigurableTool when the name is activated. Since all tests
 * reach the same registry, each test unregisters every name it registers, and several tests assert
 * that names() is empty afterwards. The calls list records the order in which the tool uses its
 * parts.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Configurable realizers share one ConfigRegistry; the test reaches it the way they do. */
public class ConfigRegistryTest {
	private final List<String> calls = new ArrayList<>();
	private final Painter painter = (r, g) -> calls.add("paint");
	/**
	 * Its configure hook logs the call, so the test can see it run before painting.
	 */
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
		// Starts from the default parts and replaces the painter and callback.
		Map m = registry.createDefaultTypes();
		m.put(Painter.class, painter);
		m.put(Callback.class, navigator);
		registry.register("red", m);
		assertSame(painter, registry.lookup("red", Painter.class));
		assertTrue(registry.lookup("red", BendHandler.class) instanceof DefaultBendHandler);
		// Grid is not among the defaults, so it is absent; an unknown name yields null.
		assertNull(registry.lookup("red", Grid.class));
		assertNull(registry.lookup("blue", Painter.class));

		ConfigurableTool edge = new ConfigurableTool();
		edge.refresh();
		registry.activate(edge, "red");
		// Activation marks the tool dirty; the next paint runs configure and then the painter.
		assertTrue(edge.isDirty());
		edge.paint(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics());
		assertEquals(List.of("configure", "paint"), calls);
		// Activating the same name again adds no calls.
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
		m.remove(PathCalculator.class);
		try {
			registry.register("x", m);
			fail();
		} catch (IllegalArgumentException ex) {
			// A map without a required part is refused with this message and leaves no name
			// behind.
			assertEquals("Need PathCalculator instance!", ex.getMessage());
		}
		m = registry.createDefaultTypes();
		m.remove(BendHandler.class);
		try {
			registry.register("x", m);
			fail();
		} catch (IllegalArgumentException ex) {
			assertEquals("Need BendHandler instance!", ex.getMessage());
		}
		assertTrue(registry.names().isEmpty());
	}

	/**
	 * Registers the default parts with one part replaced, activates them on a new tool and
	 * unregisters the name at once; the tool keeps using the parts after that.
	 */
	private ConfigurableTool activated(Class type, Object part) {
		Map m = registry.createDefaultTypes();
		m.put(type, part);
		registry.register("part", m);
		ConfigurableTool edge = new ConfigurableTool();
		registry.activate(edge, "part");
		registry.unregister("part");
		return edge;
	}

	@Test
	public void withoutAPainterTheEdgeRendererDrawsTheEdge() {
		// Without a painter the renderer draws the highlight first and then the body, passing the
		// tool's own shape as the path.
		ConfigurableTool edge = activated(EdgeRenderer.class, new EdgeRenderer() {
			public void paintHighlight(EdgeLabelLayoutHolder e, BendPointList bends, GeneralPath path, Graphics2D g,
					boolean selected) { calls.add("highlight " + selected); }

			public void paintBody(EdgeLabelLayoutHolder e, BendPointList bends, GeneralPath path, Graphics2D g,
					boolean selected) { calls.add("body " + (path == e.getShape())); }
		});
		edge.setSelected(true);
		edge.paint(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics());
		assertEquals(List.of("highlight true", "body true"), calls);
	}

	@Test
	public void thePathHitTesterAnswersContains() {
		ConfigurableTool edge = new ConfigurableTool();
		// Before any parts are activated the point is not contained; afterwards the hit tester's
		// answer decides.
		assertFalse(edge.contains(500, 500));
		edge = activated(PathHitTester.class, new PathHitTester() {
			public int locate(EdgeLabelLayoutHolder e, BendPointList bends, GeneralPath path, double x, double y) { return 0; }

			public boolean isHit(EdgeLabelLayoutHolder e, BendPointList bends, GeneralPath path, double x, double y) {
				return x == 500;
			}
		});
		assertTrue(edge.contains(500, 500));
		assertFalse(edge.contains(0, 0));
	}

	@Test
	public void theLayoutPlacerCreatesAndRemovesBends() {
		ConfigurableTool edge = activated(BendHandler.class, new DefaultBendHandler() {
			public BendPoint placeScaled(EdgeLabelLayoutHolder hel, BendPointList node, double x, double y, BendPoint from,
					int idx) {
				calls.add("create");
				return super.placeScaled(hel, node, x, y, from, idx);
			}

			public BendPoint placeAt(EdgeLabelLayoutHolder hel, BendPointList node, BendPoint position) {
				calls.add("remove");
				return super.placeAt(hel, node, position);
			}
		});
		// Each new bend goes through placeScaled and the removal through placeAt; removing bend 0
		// moves p to index 0.
		edge.createPoint(1, 2);
		BendPoint p = edge.createPoint(3, 4);
		edge.removeBend(edge.getBend(0));
		assertEquals(List.of("create", "create", "remove"), calls);
		assertSame(p, edge.getBend(0));
		assertEquals(1, edge.bendCount());
	}
}
