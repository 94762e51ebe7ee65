/*
 * Tests MagnifierTool, a view mode that shows a circular lens at the pointer, by painting the
 * 400×300 view onto white and sampling pixels. The only node is red and covers world 100..120 in
 * both directions. Moving the mouse creates the lens and then moves it; the lens lives in the
 * view's drawables. The wheel changes the zoom, or with Ctrl the lens size, and leaving the view
 * removes the lens. toggleLens puts a WheelInterceptor in place of the tool as wheel listener and
 * later restores it. Other tests cover the no-double-buffering clip path, zoom 1, and the lens
 * staying above drawables added later.
 */
package app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.Test;

public class MagnifierToolTest {
	/**
	 * ARGB ints in the same form getRGB returns, so pixels compare directly.
	 */
	private static final int RED = Color.red.getRGB(), WHITE = Color.white.getRGB();
	private final Graph graph = new Graph();
	private final GraphView view = new GraphView(graph);
	private final MagnifierTool tool = new MagnifierTool();

	@Before
	public void setUp() {
		Cell cell = new Cell();
		cell.setBounds(100, 100, 20, 20);
		cell.setFillColor(Color.red);
		graph.createNode(cell);
		view.setSize(400, 300);
		// Registering the mode makes the tool the view's only mouse wheel listener.
		view.addMode(tool);
	}

	/** Paints the view as its paintComponent does, onto white. */
	private BufferedImage paint() {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 300);
		// Applies the view's world transform so world coordinates land on the same pixels as when
		// the view paints itself.
		g.transform(view.worldTransform());
		view.paintInto(g);
		g.dispose();
		return image;
	}

	private void move(int x, int y) {
		tool.mouseMoved(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
	}

	private static MouseWheelEvent wheel(GraphView view, int modifiers, int amount, int rotation) {
		// The pointer is fixed at (150, 150); only the modifiers, amount and rotation vary.
		return new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, modifiers, 150, 150, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, amount, rotation);
	}

	private static boolean isRingPixel(BufferedImage image, int x, int y) {
		// The pixel to the right is checked too, so the ring still matches if it falls one pixel
		// further over.
		return image.getRGB(x, y) == Color.black.getRGB() || image.getRGB(x + 1, y) == Color.black.getRGB();
	}

	@Test
	public void theLensFollowsThePointerAndMagnifiesTwice() {
		BufferedImage before = paint();
		assertEquals(RED, before.getRGB(110, 110));
		assertEquals(WHITE, before.getRGB(85, 85));

		// The lens opens at (150, 150) with radius 100 and zoom 2, so pixel p shows world 150 + (p
		// − 150)/2. Pixel 85 shows world 117.5 (red), pixel 110 shows 130 (white), and the ring
		// sits near x 249.
		move(150, 150);
		Magnifier lens = MagnifierTool.lensOf(tool);
		assertNotNull(lens);
		assertTrue(view.getDrawables().next() == lens);
		assertEquals(100, lens.getRadius());
		assertEquals(2.0, lens.getZoom(), 0);
		// every paint shows the lens: the node (world 100..120) appears at 50..90, cut by the circle
		for (int i = 0; i < 3; i++) {
			BufferedImage image = paint();
			assertEquals(RED, image.getRGB(85, 85));
			assertEquals(WHITE, image.getRGB(110, 110)); // the lens covers the unmagnified node
			assertTrue(isRingPixel(image, 249, 150));
			assertEquals(WHITE, image.getRGB(20, 20)); // outside the lens
		}

		// The same lens object follows the pointer. Centred at 110, pixel 95 shows world 110 + (95
		// − 110)/2 = 102.5, which is inside the node.
		move(110, 110);
		assertSame(lens, MagnifierTool.lensOf(tool));
		assertEquals(110, lens.getCenter().x, 0);
		BufferedImage image = paint();
		assertEquals(RED, image.getRGB(95, 95)); // world 102.5
		assertEquals(WHITE, before.getRGB(95, 95));
	}

	@Test
	public void withoutDoubleBufferingTheLensPaintsThroughAClip() {
		// With this client property the lens paints through a clip, and the same pixels are
		// expected as with double buffering.
		view.putClientProperty("MagnifierViewMode.noDoubleBuffering", Boolean.TRUE);
		move(150, 150);
		BufferedImage image = paint();
		assertEquals(RED, image.getRGB(85, 85));
		assertEquals(WHITE, image.getRGB(110, 110));
		assertTrue(isRingPixel(image, 249, 150));
	}

	@Test
	public void theWheelZoomsAndCtrlWheelResizes() {
		move(150, 150);
		Magnifier lens = MagnifierTool.lensOf(tool);
		// Each wheel step divides or multiplies the zoom by 1.25, whatever the amount: 2 → 1.6,
		// then 1.6 → 2.0 → 2.5.
		tool.mouseWheelMoved(wheel(view, 0, 3, 1)); // one step out, whatever the amount
		assertEquals(1.6, tool.getZoomFactor(), 1e-9);
		assertEquals(1.6, lens.getZoom(), 1e-9);
		tool.mouseWheelMoved(wheel(view, 0, 1, -1));
		tool.mouseWheelMoved(wheel(view, 0, 1, -1));
		assertEquals(2.5, tool.getZoomFactor(), 1e-9);

		// With Ctrl the size changes by 10 × amount × rotation and the zoom stays put: 100 + 30 =
		// 130, then 130 − 20 = 110.
		tool.mouseWheelMoved(wheel(view, InputEvent.CTRL_DOWN_MASK, 3, 1));
		assertEquals(130, tool.getLensSize());
		assertEquals(130, lens.getRadius());
		assertEquals(2.5, tool.getZoomFactor(), 1e-9);
		tool.mouseWheelMoved(wheel(view, InputEvent.CTRL_DOWN_MASK, 1, -2));
		assertEquals(110, tool.getLensSize());

		// limits: zoom 1 and size 10
		for (int i = 0; i < 10; i++) tool.mouseWheelMoved(wheel(view, 0, 1, 1));
		// Ten steps out from 2.5 stop at the zoom floor of 1.0; a Ctrl step of −500 stops at the
		// size floor of 10.
		assertEquals(1.0, tool.getZoomFactor(), 0);
		tool.mouseWheelMoved(wheel(view, InputEvent.CTRL_DOWN_MASK, 50, -1));
		assertEquals(10, tool.getLensSize());
	}

	@Test
	public void atZoomOneOnlyTheRingIsDrawn() {
		// At zoom 1 no magnified copy is painted: the node shows at its own place and only the
		// ring is added.
		tool.setZoomFactor(1.0);
		move(150, 150);
		BufferedImage image = paint();
		assertEquals(RED, image.getRGB(110, 110));
		assertEquals(WHITE, image.getRGB(85, 85));
		assertTrue(isRingPixel(image, 249, 150));
	}

	@Test
	public void leavingTheViewRemovesTheLens() {
		move(150, 150);
		// x 500 lies outside the 400-wide view.
		tool.mouseExited(new MouseEvent(view, MouseEvent.MOUSE_EXITED, 0, 0, 500, 150, 0, false));
		assertNull(MagnifierTool.lensOf(tool));
		assertFalse(view.getDrawables().hasNext());
		assertEquals(WHITE, paint().getRGB(85, 85));
		move(150, 150); // a new lens
		assertEquals(RED, paint().getRGB(85, 85));
		tool.mouseExited(new MouseEvent(view, MouseEvent.MOUSE_EXITED, 0, 0, 500, 150, 0, false));
		// Once the lens has been removed, detaching the view leaves the graph with no host, so the
		// lens did not keep any view attached to it.
		graph.removeView(view);
		assertNull(graph.getHost()); // no lens view stays attached to the graph
	}

	@Test
	public void togglingTheLensTakesOverAndGivesBackTheWheel() {
		assertArrayEquals(new MouseWheelListener[] { tool }, view.getMouseWheelListeners());
		move(150, 150);
		// Turning the lens on puts a single WheelInterceptor in the tool's place, and it still
		// drives the tool's zoom: 2 → 1.6.
		tool.toggleLens(true);
		assertTrue(tool.isTracking());
		MouseWheelListener[] during = view.getMouseWheelListeners();
		assertEquals(1, during.length);
		assertTrue(during[0] instanceof WheelInterceptor);
		during[0].mouseWheelMoved(wheel(view, 0, 1, 1));
		assertEquals(1.6, tool.getZoomFactor(), 1e-9);

		// Turning the lens off removes it from the drawables and puts the tool back as the only
		// wheel listener.
		tool.toggleLens(false);
		assertFalse(tool.isTracking());
		assertNull(MagnifierTool.lensOf(tool));
		assertFalse(view.getDrawables().hasNext());
		assertArrayEquals(new MouseWheelListener[] { tool }, view.getMouseWheelListeners());

		// with the wheel not taken, the listeners stay as they are
		tool.setWheelEnabled(false);
		tool.toggleLens(true);
		assertArrayEquals(new MouseWheelListener[] { tool }, view.getMouseWheelListeners());
	}

	@Test
	public void theLensStaysAboveLaterDrawables() {
		move(150, 150);
		Magnifier lens = MagnifierTool.lensOf(tool);
		Drawable other = new Drawable() {
			public void paint(Graphics2D g) {
				g.setColor(Color.blue);
				g.fill(new java.awt.geom.Rectangle2D.Double(130, 130, 10, 10));
			}

			public java.awt.Rectangle getBounds() { return new java.awt.Rectangle(130, 130, 10, 10); }
		};
		// other is added after the lens, so at first it comes later in the drawables list.
		view.addDrawable(other);
		paint(); // the lens moves back to the end of the list
		java.util.Iterator it = view.getDrawables();
		assertSame(other, it.next());
		assertSame(lens, it.next());
		BufferedImage image = paint();
		// Pixel 135 shows world 142.5, past the blue square's 130..140, so it is white; pixel 120
		// shows world 135, which is blue.
		assertEquals(WHITE, image.getRGB(135, 135)); // the lens covers the drawable
		assertEquals(Color.blue.getRGB(), image.getRGB(120, 120)); // and shows it magnified (world 135)
	}
}
