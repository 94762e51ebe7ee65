package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import java.util.List;
import org.junit.Test;

/**
 * Hit tests as a view runs them: EditModeFactory.createShape with the kind bits 1 node, 2 edge,
 * 4 edge end, 8 bend, 0x10 node label, 0x20 edge label, 0x40 node port. The lists keep their
 * historic names: edges() holds nodes, nodes() edges, ports() bends, bends() edge labels,
 * labels() edge ends, sections() node labels, handles() node ports.
 */
public class HitSelectionTest {
	private final GraphView view = new GraphView();
	private final Graph graph = view.getGraph();
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 ab = graph.createEdge(a, b);
	private final EditModeFactory factory = new EditModeFactory(view);
	private final BendPoint bend;
	private final NodeLabel nodeLabel;
	private final EdgeLabel edgeLabel;
	private final EdgePort port = new EdgePort();

	public HitSelectionTest() {
		graph.getCell(a).setBounds(0, 0, 40, 30);
		graph.getCell(b).setBounds(200, 0, 40, 30);
		EdgeLabelLayoutHolder r = graph.getRealizer(ab);
		bend = r.createPoint(60, 100);
		nodeLabel = graph.getCell(a).getMainLabel();
		nodeLabel.setText("A");
		nodeLabel.setModel(new app.layout.DefaultNodeLabelModel(), new Point(0, -40));
		edgeLabel = r.createLabel();
		edgeLabel.setText("ab");
		r.addLabel(edgeLabel);
		graph.getCell(b).addPort(port);
	}

	private static double cx(BoundsRect r) { return r.x + r.width / 2; }

	private static double cy(BoundsRect r) { return r.y + r.height / 2; }

	@Test
	public void eachKindBitFindsItsElement() {
		assertSame(a, factory.createShape(5, 5, 1, true).firstEdge());
		assertSame(ab, factory.createShape(40, 57.5, 2, true).firstNode());
		assertSame(graph.getRealizer(ab).getSourceAnchor(), factory.createShape(20, 15, 4, true).firstLabel());
		assertSame(bend, factory.createShape(61, 99, 8, true).firstPort());
		BoundsRect nl = nodeLabel.getBounds();
		assertSame(nodeLabel, factory.createShape(cx(nl), cy(nl), 0x10, true).firstSection());
		BoundsRect el = edgeLabel.getBounds();
		assertSame(edgeLabel, factory.createShape(cx(el), cy(el), 0x20, true).firstBend());
		HitSelection portHits = factory.createShape(221, 16, 0x40, false);
		assertSame(port, portHits.firstHandle());
		assertFalse(portHits.hasMany());
		// a single bit names a single kind: the node under the port is not reported
		assertFalse(portHits.hasEdges());
		assertFalse(factory.createShape(100, 200, 1, true).hasItems());
	}

	@Test
	public void firstOnlyGivesTheHighestPriorityKind() {
		HitSelection all = factory.createShape(60, 100, -1, false);
		assertEquals(2, all.itemCount());
		assertTrue(all.hasPorts() && all.hasNodes());
		HitSelection first = factory.createShape(60, 100, -1, true);
		assertEquals(1, first.itemCount());
		assertSame(bend, first.firstItem());
		// the edge end wins over edge, node and port
		assertEquals(4, factory.createShape(220, 15, -1, false).itemCount());
		assertSame(graph.getRealizer(ab).getTargetAnchor(), factory.createShape(220, 15, -1, true).firstItem());
		// several bits: only the first in the order 4, 8, 0x20, 2, 1, 0x10, 0x40 counts
		assertSame(ab, factory.createShape(20, 20, 1 | 2, true).firstItem());
	}

	@Test
	public void graphAndIteratorEntriesKeepTheirKinds() {
		// every kind, all hits: the port is listed once although node labels are asked for too
		HitSelection atPort = new HitSelection(graph, 221, 16, false);
		assertEquals(1, atPort.handles().size());
		assertSame(b, atPort.firstEdge());
		assertSame(ab, atPort.firstNode());
		assertSame(graph.getRealizer(ab).getTargetAnchor(), atPort.firstLabel());
		assertEquals(4, atPort.itemCount());
		assertNull(new HitSelection(graph, 221, 16, HitSelection.KIND_SECTION).firstHandle());
		// one kind asked of mixed items: the edge hit first does not hide the node
		HitSelection nodeOnly = new HitSelection(graph, List.of(ab, a).iterator(), 20, 15, true,
				HitSelection.KIND_LABEL, -1, -1, -1, -1, -1, -1);
		assertSame(a, nodeOnly.firstEdge());
		assertFalse(nodeOnly.hasNodes());
	}

	@Test
	public void hiddenElementsAndUnknownBits() {
		graph.getCell(a).setVisible(false);
		assertFalse(factory.createShape(5, 5, 1, true).hasItems());
		view.putClientProperty("Graph2DView.hitTestInvisibleElements", Boolean.TRUE);
		assertSame(a, factory.createShape(5, 5, 1, true).firstEdge());
		for (int bits : new int[] { 0, 0x80 }) {
			try {
				factory.createShape(5, 5, bits, true);
				fail("bits " + bits);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
