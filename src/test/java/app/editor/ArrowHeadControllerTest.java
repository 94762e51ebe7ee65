/*
 * Checks ArrowHeadController, a mode that lets an end bend of an edge be dragged beside the edge's
 * node, shows an arrow overlay while dragging and on release stores a PortConstraint for that end
 * in the sources or targets map. The anonymous subclass offers only sides 1, 4 and 8 at the source
 * end, logs every arrow shape it is asked for and records each edge passed to onEdgeAdjusted. The
 * fixture has source a at (0, 0) and target b at (300, 0); the bend at (60, 15) belongs to the
 * source end and the one at (250, 15) to the target end.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.graph.DataHolder;
import app.graph.Edge;
import app.graph.Edge2;
import app.graph.Node;
import app.graph.Node2;
import app.util.Maps;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import strip.PortConstraint;

public class ArrowHeadControllerTest {
	private final GraphView view = new GraphView();
	private final Graph graph = view.getGraph();
	private final ConnectedPath path = new ConnectedPath();
	private final DataHolder sources = Maps.createMap(), targets = Maps.createMap();
	private final List<String> shapes = new ArrayList<>();
	private final List<Edge> adjusted = new ArrayList<>();
	private final ArrowHeadController mode = new ArrowHeadController(view, sources, targets) {
		protected PortConstraint[] getHandleDirections(Edge edge, boolean isStart) {
			// the source end may not leave to the south
			return isStart ? new PortConstraint[] {PortConstraint.create((byte) 1), PortConstraint.create((byte) 4), PortConstraint.create((byte) 8)}
					: super.getHandleDirections(edge, isStart);
		}

		protected Drawable createArrowShape(PortConstraint direction, Node node, Edge edge, boolean isStart, boolean isValid) {
			shapes.add((isStart ? "source " : "target ") + direction.getSide() + (isValid ? "" : " invalid"));
			return super.createArrowShape(direction, node, edge, isStart, isValid);
		}

		protected void onEdgeAdjusted(Edge edge) { adjusted.add(edge); }
	};
	private final Edge2 edge;

	public ArrowHeadControllerTest() {
		// a at (0,0) and b at (300,0), both 30 x 30; the bends lie between them
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(b).setLocation(300, 0);
		edge = graph.createEdge(a, b, path);
		path.createPoint(60, 15);
		path.createPoint(250, 15);
		view.addMode(mode);
	}

	private MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(view, id, 1, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/**
	 * Presses, then sends two drags (midpoint and end), leaving the release to the test so the
	 * overlay can be checked while it is still up.
	 */
	private void drag(int fromX, int fromY, int toX, int toY) {
		mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY));
		mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, (fromX + toX) / 2, (fromY + toY) / 2));
		mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, toX, toY));
	}

	/**
	 * Counts the view's drawables, which here is the arrow overlay.
	 */
	private int drawables() {
		int n = 0;
		for (Iterator it = view.getDrawables(); it.hasNext(); it.next()) n++;
		return n;
	}

	@Test
	public void droppingAnEndBendBesideItsNodeStoresThatSide() {
		// Dropping 40 above a stores side 1; the overlay is gone after release and the edge is
		// reported as adjusted once.
		drag(60, 15, 15, -40);
		assertEquals(1, drawables());
		assertEquals("source 1", shapes.get(shapes.size() - 1));
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 15, -40));
		assertEquals(0, drawables());
		assertEquals(PortConstraint.create((byte) 1), sources.get(edge));
		assertNull(targets.get(edge));
		assertEquals(List.of(edge), adjusted);

		// The target bend dropped right of b, at x 380, stores side 4; dropped below b, at y 90,
		// it stores side 2.
		drag(250, 15, 380, 15);
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 380, 15));
		assertEquals(PortConstraint.create((byte) 4), targets.get(edge));
		drag(380, 15, 315, 90);
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 315, 90));
		assertEquals(PortConstraint.create((byte) 2), targets.get(edge));

		// the bend moved with the pointer, and the west side of the source
		assertEquals(315, path.getBend(1).getX(), 0);
		drag(15, -40, -50, 15);
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, -50, 15));
		assertEquals(PortConstraint.create((byte) 8), sources.get(edge));
	}

	@Test
	public void aSideThatIsNotOfferedShowsACrossAndNoSideNearTheCentre() {
		// Below a is side 2, which the source does not offer, so the shape is logged as invalid.
		drag(60, 15, 15, 80);
		assertTrue(shapes.contains("source 2 invalid"));
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 15, 80));
		// the side is still stored: the cross only warns
		assertEquals(PortConstraint.create((byte) 2), sources.get(edge));

		// A drop at (20, 20) lies inside a's 30 x 30 box, so no side is chosen.
		drag(15, 80, 20, 20);
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 20, 20));
		assertTrue(((PortConstraint) sources.get(edge)).isAny());

		// beyond the threshold no side is chosen either
		mode.setThreshold(50);
		drag(20, 20, 15, -100);
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 15, -100));
		assertTrue(((PortConstraint) sources.get(edge)).isAny());
	}

	@Test
	public void nothingIsStoredUnlessExactlyOneBendAndNoNodeIsSelected() {
		// With two bends selected there is no overlay and nothing is stored; both bends move by
		// the drag's 60 to 15, so bend 1 goes from 250 to 205.
		graph.setSelected(path.getBend(0), true);
		graph.setSelected(path.getBend(1), true);
		drag(60, 15, 15, -40);
		assertEquals(0, drawables());
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 15, -40));
		assertNull(sources.get(edge));
		// both bends moved together
		assertEquals(205, path.getBend(1).getX(), 0);

		// a press on a node moves the node, with no overlay
		drag(310, 10, 310, 60);
		assertFalse(graph.isSelected(path.getBend(0)));
		assertEquals(0, drawables());
		mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 310, 60));
		assertNull(targets.get(edge));
		// The press at (310, 10) hits b, which moves from y 0 to 50, and no edge is reported as
		// adjusted at any point in the test.
		assertEquals(50, graph.getCell(edge.target()).getY(), 0);
		assertEquals(List.of(), adjusted);
	}
}
