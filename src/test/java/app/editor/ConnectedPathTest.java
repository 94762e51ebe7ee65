/*
 * Tests a connected edge path with two bends, at (100,100) and (150,100), between a node at the
 * origin and a node moved to (200,0). Hit-testing returns a 1-based segment index, or 0 for a
 * miss. Bends can be inserted at a hit point or next to a given bend, and removed in place. The
 * path can be routed when its shape is asked for, and its state round-trips through object
 * streams.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.Edge2;
import app.graph.Node2;
import app.io.format.StreamFailure;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class ConnectedPathTest {
	private final Graph graph = new Graph();
	private final ConnectedPath path = new ConnectedPath();

	public ConnectedPathTest() {
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(b).setLocation(200, 0);
		Edge2 e = graph.createEdge(a, b, path);
		// Passing the path to createEdge makes it the edge's realizer.
		assertSame(path, graph.getRealizer(e));
		path.createPoint(100, 100);
		path.createPoint(150, 100);
	}

	/**
	 * Lists the bend x values, truncated to int, in path order, so one string shows both the
	 * positions and the order.
	 */
	private String bends() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < path.bendCount(); i++) s.append((int) path.getBend(i).getX()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void bendsAreInsertedAndRemovedInPlace() {
		// segments: 1 = start (15,15) to first bend, 2 = between the bends, 3 = last bend to end
		assertEquals(1, path.hitSegment(57, 57));
		// (125,103) is 3 off the middle segment at y 100 and still hits it, while (125,120), 20
		// off, hits nothing.
		assertEquals(2, path.hitSegment(125, 103));
		assertEquals(3, path.hitSegment(182, 58));
		assertEquals(0, path.hitSegment(125, 120));

		// The new bend goes into the segment that was hit, between the bends at 100 and 150.
		BendPoint inner = path.insertAt(125, 101);
		assertEquals("100 125 150", bends());
		path.insertAt(50, 50);
		assertEquals("50 100 125 150", bends());
		// With 1 the point goes after the given bend (170 after 150); with 0 it goes before (40
		// before 50).
		path.addPoint(170, 90, path.getBend(3), 1);
		assertEquals("50 100 125 150 170", bends());
		path.addPoint(40, 40, path.getBend(0), 0);
		assertEquals("40 50 100 125 150 170", bends());
		// Removes that exact bend object; the bends on either side keep their order.
		path.removePoint(inner);
		assertEquals("40 50 100 150 170", bends());
		// The 10 by 10 square centred on the bend at (100,100) meets the path.
		assertTrue(path.intersects(new java.awt.geom.Rectangle2D.Double(95, 95, 10, 10), false));
	}

	@Test
	public void aRoutedPathInModeZeroStartsTenAboveTheSource() {
		// a at (50,40) has its centre at (65,55) and its top at 40, so the expected first bend
		// (65,30) is centred on it and 10 above its top.
		ConnectedPath routed = new ConnectedPath() {
			public Router getRouter() { return () -> true; }

			public int getMode() { return 0; }
		};
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(a).setLocation(50, 40);
		graph.createEdge(a, b, routed);
		// Asking for the shape is what triggers the routing.
		routed.getShape();
		assertEquals(65, routed.getBend(0).getX(), 0);
		assertEquals(30, routed.getBend(0).getY(), 0);
	}

	@Test
	public void stateRoundTripsAndABadVersionIsRefused() throws Exception {
		path.setSmooth(true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			path.writeState(out);
		}
		ConnectedPath copy = new ConnectedPath();
		copy.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertTrue(copy.isSmooth());
		assertEquals(2, copy.bendCount());
		assertEquals(150, copy.getBend(1).getX(), 0);

		ByteArrayOutputStream bad = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bad)) {
			// A stream holding only the byte 7 must be refused by readState with StreamFailure.
			out.writeByte(7);
		}
		try {
			copy.readState(new ObjectInputStream(new ByteArrayInputStream(bad.toByteArray())));
			fail();
		} catch (StreamFailure expected) {
		}
		// The copy constructor keeps the smooth flag that the copy received from the earlier
		// successful read.
		assertFalse(new ConnectedPath(copy).isSmooth() != copy.isSmooth());
	}
}
