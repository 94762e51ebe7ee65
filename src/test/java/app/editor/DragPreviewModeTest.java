/*
 * Tests a mode in which a left-button drag from one node to another creates an edge. While
 * dragging, the view holds a preview drawable, and a highlight marks the side of the target node
 * nearest the pointer. Releasing over a target creates an edge whose end sits on that side.
 * Pressing off a node, or releasing off a node or on the source, creates nothing.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.graph.Node2;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import org.junit.Test;

public class DragPreviewModeTest {
	private final GraphView view = new GraphView();
	private final Graph graph = view.getGraph();
	private final DragPreviewMode mode = new DragPreviewMode();
	private final Node2 a = graph.createNode(), b = graph.createNode();

	public DragPreviewModeTest() {
		graph.getCell(b).setLocation(200, 0);
		view.addMode(mode);
	}

	/**
	 * A left-button event for the view with one click and no popup trigger.
	 */
	private MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(view, id, 1, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/**
	 * The first drawable the view holds, or null once the preview is gone.
	 */
	private Drawable preview() {
		Iterator it = view.getDrawables();
		return it.hasNext() ? (Drawable) it.next() : null;
	}

	@Test
	public void aDragFromNodeToNodeCreatesAnEdgeEndingAtTheHighlightedSide() {
		// (15,15) is the centre of a, which spans 0 to 30 at the origin, so the press starts a
		// drag.
		mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 15, 15));
		assertTrue(mode.isActive());
		mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 100, 15));
		assertNull(DragPreviewMode.getTargetNode(mode));
		// Away from any node there is no target; the preview spans from a's left edge to the
		// pointer, 101 wide, and a's 30 height.
		assertEquals(new Rectangle(0, 0, 101, 30), preview().getBounds());

		// over b, nearest to its left side: b is the target and the left side centre (200,15) is lit
		mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 203, 12));
		assertSame(b, DragPreviewMode.getTargetNode(mode));
		// The highlight's box starts at x 197, 3 left of the lit side centre at x 200.
		assertEquals(197, DragPreviewMode.getHighlight(mode).getBoundsRect().x, 0);
		assertEquals(new Rectangle(0, -2, 232, 34), preview().getBounds());
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 203, 12));

		assertNull(preview());
		assertFalse(mode.isActive());
		assertEquals(1, graph.edgeCount());
		Edge2 e = graph.firstEdge();
		assertSame(a, e.source());
		assertSame(b, e.target());
		// The end anchor resolves against b to (200,15), the centre of b's left side.
		BoundsAnchor end = graph.getRealizer(e).getTargetAnchor();
		assertEquals(200, end.getX(graph.getCell(b)), 0);
		assertEquals(15, end.getY(graph.getCell(b)), 0);
	}

	@Test
	public void aReleaseOffANodeOrOnTheSourceCreatesNothing() {
		// A press on empty space does not start the mode or add a preview.
		mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 100));
		assertFalse(mode.isActive());
		assertNull(preview());

		mode.setHighlightEnabled(false);
		mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 15, 15));
		mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 210, 10));
		assertNull(DragPreviewMode.getHighlight(mode));
		// Back over the source a there is no target, so the release there adds no edge.
		mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 20, 20));
		assertNull(DragPreviewMode.getTargetNode(mode));
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 20, 20));
		mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 15, 15));
		// A release on empty space also adds no edge and removes the preview.
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 120, 120));
		assertEquals(0, graph.edgeCount());
		assertNull(preview());
	}
}
