/*
 * Tests two drags that move edge geometry by offsets from a start point. VertexDrag moves a bend,
 * and translate shifts its start point. ViewportDrag moves an edge end, and the end's offset stays
 * relative to its node, so it follows the node when the node moves. The path has one bend at
 * (100,100) between a at the origin and b at (200,0).
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import org.junit.Test;

public class DragToolTest {
	private final Graph graph = new Graph();
	private final ConnectedPath path = new ConnectedPath();
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 edge;

	public DragToolTest() {
		graph.getCell(b).setLocation(200, 0);
		edge = graph.createEdge(a, b, path);
		path.createPoint(100, 100);
	}

	@Test
	public void aBendFollowsThePointer() {
		BendPoint bend = path.getBend(0);
		// The last argument is stored as given and read back by getKind.
		VertexDrag drag = new VertexDrag(bend, new Point(100, 100), (byte) 2);
		assertSame(bend, drag.getVertex());
		// moveTo takes an offset from the start point, so (20,-10) from (100,100) gives (120,90),
		// and (0,0) returns the bend to the start.
		drag.moveTo(20, -10);
		assertEquals(120, bend.getX(), 0);
		assertEquals(90, bend.getY(), 0);
		drag.moveTo(0, 0);
		assertEquals(100, bend.getX(), 0);
		// a snapped start shifts every later position
		drag.translate(5, 5);
		drag.moveTo(0, 0);
		assertEquals(105, bend.getX(), 0);
		assertEquals(105, bend.getY(), 0);
		assertEquals(2, drag.getKind());
		assertEquals(new Point(105, 105), drag.getPoint());
	}

	@Test
	public void anEdgeEndFollowsThePointerRelativeToItsNode() {
		BoundsAnchor source = path.getSourceAnchor(), target = path.getTargetAnchor();
		// the ends start at the node centres (15,15) and (215,15)
		ViewportDrag atSource = new ViewportDrag(source, new Point(15, 15), (byte) 0);
		assertSame(source, atSource.getViewport());
		// An offset of 10 moves the source end from a's centre x 15 to 25 and leaves y at 15.
		atSource.moveTo(10, 0);
		assertEquals(25, source.getX(graph.getCell(a)), 0);
		assertEquals(15, source.getY(graph.getCell(a)), 0);

		// Moving the target end up 15 puts it at (215,0), the middle of b's top edge.
		new ViewportDrag(target, new Point(215, 15), (byte) 0).moveTo(0, -15);
		assertEquals(215, target.getX(graph.getCell(b)), 0);
		assertEquals(0, target.getY(graph.getCell(b)), 0);

		// the offset stays relative: moving the node takes the end along
		graph.getCell(b).setLocation(300, 100);
		// b moved by (100,100) takes the end from (215,0) to (315,100).
		assertEquals(315, target.getX(graph.getCell(b)), 0);
		assertEquals(100, target.getY(graph.getCell(b)), 0);
	}

	/**
	 * Once the edge is removed from the graph, moving its end throws NullPointerException.
	 */
	@Test(expected = NullPointerException.class)
	public void anEndOfAnEdgeOutsideAGraphCannotBeDragged() {
		graph.removeEdge(edge);
		new ViewportDrag(path.getSourceAnchor(), new Point(15, 15), (byte) 0).moveTo(1, 1);
	}
}
