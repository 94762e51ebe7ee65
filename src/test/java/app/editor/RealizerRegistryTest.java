/*
 * Checks a registry of named configurations for drawing a node. Each configuration is a map from a
 * part interface class to an implementation, and applying one to a node style replaces the style's
 * painting, hit testing and intersection tests. The fixture's parts record their calls in lists,
 * so a test can see which part ran. The hit tester accepts only points left of a node's centre,
 * and the intersection tester always refuses. register checks each value against its key class.
 * applyConfig finds the name and installs the parts on a node. Applying the same name a second
 * time does not call the visitor again.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.Edge2;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class RealizerRegistryTest {
	private final RealizerRegistry registry = new RealizerRegistry((AccessMarker) null);
	private final List<GraphElement> painted = new ArrayList<>();
	private final List<Cell> visited = new ArrayList<>();
	private final NodeBodyPainter painter = (node, g) -> painted.add(node);
	private final HitTester leftHalf = (node, x, y) -> x < node.getCenterX();
	/**
	 * Returns false for every rectangle, so a node using this part never reports an intersection.
	 */
	private final IntersectionTester never = (cell, x, y, w, h, p) -> false;
	private final ElementVisitor visitor = visited::add;

	/**
	 * Maps each part interface to the fixture's matching implementation, as register expects.
	 */
	private Map config() {
		Map m = registry.newMap();
		m.put(NodeBodyPainter.class, painter);
		m.put(HitTester.class, leftHalf);
		m.put(IntersectionTester.class, never);
		m.put(ElementVisitor.class, visitor);
		return m;
	}

	@Test
	public void partsAreLookedUpByNameAndExactClass() {
		registry.register("half", config());
		assertSame(painter, registry.getByType("half", NodeBodyPainter.class));
		assertSame(leftHalf, registry.getByType("half", HitTester.class));
		assertSame(visitor, registry.getByType("half", ElementVisitor.class));
		// Lookup is by exact key class, so an unregistered interface, or Object, gives null even
		// though every part is an Object.
		assertNull(registry.getByType("half", InteractiveRealizer.class));
		assertNull(registry.getByType("half", Object.class));
		assertNull(registry.getByType("unknown", NodeBodyPainter.class));
		assertTrue(registry.getConfigNames().contains("half"));
		registry.removeConfig("half");
		assertTrue(registry.getConfigNames().isEmpty());
	}

	@Test
	public void applyingANameSwitchesPainterAndHitTestsOfTheNode() {
		Graph graph = new Graph();
		NodeStyleBuilder node = new NodeStyleBuilder();
		node.setBounds(0, 0, 100, 40);
		Node2 v = graph.createNode(node), w = graph.createNode();
		Edge2 e = graph.createEdge(v, w);
		graph.getRealizer(e).refresh();
		// With the default hit test, (80, 10) lies inside the node's 100 × 40 bounds.
		assertTrue(node.contains(80, 10));
		registry.register("half", config());
		registry.register("plain", registry.newMap());

		registry.applyConfig(node, "half");
		assertEquals(List.of(node), visited);
		// Applying a configuration marks the attached edge's realizer dirty, although it was
		// refreshed just before.
		assertTrue(graph.getRealizer(e).isDirty());
		// The node's centre x is 50, so the left-half tester refuses x 80 and accepts x 20.
		assertFalse(node.contains(80, 10));
		assertTrue(node.contains(20, 10));
		assertFalse(node.intersects(0, 0, 10, 10, null));
		Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
		node.paint(g);
		assertEquals(List.of(node), painted);

		registry.applyConfig(node, "half");
		assertEquals(1, visited.size());
		// "plain" has an empty map, so the node goes back to its default hit test, intersection
		// test and painting, and painted stays at one entry.
		registry.applyConfig(node, "plain");
		assertTrue(node.contains(80, 10));
		assertTrue(node.intersects(0, 0, 10, 10, null));
		node.paint(g);
		assertEquals(1, painted.size());
	}

	@Test
	public void unknownNameAndWrongPartTypeAreRefused() {
		NodeStyleBuilder node = new NodeStyleBuilder();
		try {
			registry.applyConfig(node, "missing");
			fail();
		} catch (IllegalArgumentException ex) {
			// The message ends with the unknown name in double quotes.
			assertTrue(ex.getMessage().endsWith("\"missing\""));
		}
		Map m = registry.newMap();
		// A painter stored under the HitTester key does not match its key, so register throws
		// ClassCastException and the name stays unregistered.
		m.put(HitTester.class, painter);
		try {
			registry.register("bad", m);
			fail();
		} catch (ClassCastException ex) {
			assertNull(registry.getByType("bad", HitTester.class));
		}
	}
}
