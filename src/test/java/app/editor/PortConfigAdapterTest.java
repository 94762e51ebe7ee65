/*
 * Builds a PortConfigAdapter from a raw map of parts keyed by their interface class. The parts are
 * a painter that records what it is handed, a box hit tester and an intersection tester. The port
 * belongs to a 40 × 40 cell at the origin. The adapter adds a DefaultPortStyle to the map it is
 * given. A call whose part is missing from the map throws IllegalStateException.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class PortConfigAdapterTest {
	private final List<GraphElement> painted = new ArrayList<>();
	private final NodeBodyPainter painter = (e, g) -> painted.add(e);
	private final HitTester inBox = (e, x, y) -> x >= e.getX() && x <= e.getX() + e.getWidth() && y >= e.getY() && y <= e.getY() + e.getHeight();
	/**
	 * Compares only the horizontal extents of the box and the rectangle; the vertical ones are
	 * ignored.
	 */
	private final IntersectionTester meets = (c, x, y, w, h, p) -> c.getX() < x + w && x < c.getX() + c.getWidth();
	private final EdgePort port = new EdgePort();

	public PortConfigAdapterTest() {
		Cell node = new Cell();
		node.setBounds(0, 0, 40, 40);
		node.addPort(port);
	}

	@Test
	public void portsArePaintedAndHitTestedByTheMapsParts() {
		Map m = new HashMap();
		m.put(NodeBodyPainter.class, painter);
		m.put(HitTester.class, inBox);
		m.put(IntersectionTester.class, meets);
		PortConfigAdapter adapter = new PortConfigAdapter(m);
		// The constructor writes a PortStyle entry into the very map it was given.
		assertTrue(m.get(PortStyle.class) instanceof DefaultPortStyle);
		// The box hit tester receives a 6-wide box starting at 17, so (18, 18) hits and (30, 30)
		// misses.
		assertTrue(adapter.containsPoint(port, 18, 18));
		assertFalse(adapter.containsPoint(port, 30, 30));
		assertTrue(adapter.isHit(port, 0, 0, 18, 18, null));
		// The 10 × 10 rectangle ends at x 10, short of the port's box at 17.
		assertFalse(adapter.isHit(port, 0, 0, 10, 10, null));
		adapter.paintPort(port, new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB).createGraphics());
		assertEquals(1, painted.size());
		// The painter receives a box 6 wide starting at 17, the same box the hit tests saw.
		assertEquals(17, painted.get(0).getX(), 0);
		assertEquals(6, painted.get(0).getWidth(), 0);
	}

	@Test
	public void aMissingPartRefusesItsCall() {
		Map m = new HashMap();
		m.put(HitTester.class, inBox);
		// Only the hit tester is present, so containsPoint works while painting and intersection
		// tests throw.
		PortConfigAdapter adapter = new PortConfigAdapter(m);
		assertTrue(adapter.containsPoint(port, 20, 20));
		try {
			adapter.paintPort(port, new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics());
			fail();
		} catch (IllegalStateException ex) {
			assertTrue(painted.isEmpty());
		}
		try {
			adapter.isHit(port, 0, 0, 40, 40, null);
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			// With an empty map even containsPoint throws.
			new PortConfigAdapter(new HashMap()).containsPoint(port, 20, 20);
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
