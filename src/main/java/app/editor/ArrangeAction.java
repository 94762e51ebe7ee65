package app.editor;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.editor.layout.LayoutCell;
import app.editor.layout.LayoutData;
import app.editor.layout.LayoutLeaf;
import app.editor.layout.LayoutLeaves;
import app.editor.layout.LayoutNode;
import app.editor.layout.LayoutNodes;

/**
 * Sets or clears the marked state of whole kinds of graph parts. Each bit covers one kind: FIRST
 * nodes, SECOND edges, THIRD edge handle items (bends), FOURTH node labels, FIFTH edge labels,
 * SIXTH node handle items (ports), SEVENTH layout nodes, EIGHTH layout leaves.
 */
public class ArrangeAction extends AbstractAction {

	public static final int FLAG_FIRST  = 0x0001;
	public static final int FLAG_SECOND = 0x0002;
	public static final int FLAG_THIRD  = 0x0008;
	public static final int FLAG_FOURTH = 0x0010;
	public static final int FLAG_FIFTH  = 0x0020;
	public static final int FLAG_SIXTH  = 0x0040;
	public static final int FLAG_SEVENTH = 0x4000;
	public static final int FLAG_EIGHTH = 0x8000;

	/**
	 * Covers every kind except SEVENTH and EIGHTH, so layout nodes and leaves are untouched until
	 * the mask is widened. The initial flags are FIRST | THIRD.
	 */
	private static final int INITIAL_MASK = 0x007B;
	private static final int INITIAL_FLAGS = 0x0009;

	/**
	 * A holds the node-side bits, B the edge-side bits, C the layout bits and D both label
	 * bits. Together they give 0xC07B.
	 */
	private static final int FLAG_GROUP_A = 0xC051;
	private static final int FLAG_GROUP_B = 0x002A;
	private static final int FLAG_GROUP_C = 0xC000;
	private static final int FLAG_GROUP_D = 0x0030;

	public static final int FLAG_COMBINED = FLAG_GROUP_A |
			FLAG_GROUP_B | FLAG_GROUP_C | FLAG_GROUP_D;

	private final GraphView owner;

	private int mask = INITIAL_MASK;
	private int flags = INITIAL_FLAGS;
	private boolean selected;

	public ArrangeAction() {
		this(null);
	}

	public ArrangeAction( GraphView view) {
		super(ActionHost.ARRANGE.toString());

		owner = view;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		// Bits outside the defined ones, such as 0x0004, are dropped.
		this.flags = flags & FLAG_COMBINED;
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask & FLAG_COMBINED;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		GraphView view = lookupTarget(e);

		if ( view != null) {
			applyToTarget(view);
			// Views refresh only after the change bracket has closed.
			view.getGraph().updateViews();
		}
	}

	public void applyToTarget( GraphView owner) {
		Graph graph = owner.getGraph();

		// The finally closes the change bracket even when applying throws.
		graph.beginChange();
		try {
			applyToContext(graph);
		}
		finally {
			graph.endChange();
		}
	}

	private void applyToContext( Graph graph) {
		int v0 = collectFlags(graph);

		v0 = resolveFlags(v0);

		applyToLayers(graph, v0);
	}

	/**
	 * Turns the marks found in the graph into the bits to apply. When selected, a result holding
	 * only FIRST and/or THIRD widens to both, e.g. 0x0001 becomes 0x0009. Otherwise one kind wins:
	 * SECOND first, then FIRST and THIRD together, else the lowest bit. Either label bit
	 * widens to both, e.g. 0x0050 gives 0x0010 and then 0x0030. The mask always limits the result.
	 */
	protected int resolveFlags( int v0) {
		if ( getSelected()) {
			// Without collected flags the configured flags are used as they are.
			if ( v0 == 0) {
				return getFlags() & getMask();
			}
			if ( (v0 & INITIAL_FLAGS) == v0) {
				v0 = INITIAL_FLAGS;
			}
			v0 &= getMask();
		}
		else {
			// With nothing marked, the configured flags choose the kind.
			v0 = (v0 != 0)? v0: getFlags();
			if ( (v0 & FLAG_SECOND) == FLAG_SECOND) {
				v0 = FLAG_SECOND;
			}
			else if ( (v0 & INITIAL_FLAGS) != 0) {
				v0 = INITIAL_FLAGS;
			}
			else {
				v0 = lowestBit(v0);
			}
			if ( (v0 & FLAG_GROUP_D) != 0) {
				v0 = FLAG_GROUP_D;
			}
			v0 &= getMask();
		}
		return v0;
	}

	// Keeps only the lowest set bit.
	private static int lowestBit( int v0) {
		// ~v0 + 1 equals -v0. For example, 0x0030 gives 0x0010, and zero stays zero.
		return (v0 & (~v0 + 1));
	}

	/**
	 * Every node and edge is visited. Parts whose bit is clear are unmarked, not skipped.
	 */
	protected void applyToLayers( Graph graph, int v0) {
		NodeCursor i0 = graph.nodes();
		for ( ; i0.ok(); i0.next()) {
			applyToItem(graph, i0.node(), v0);
		}
		EdgeCursor i1 = graph.edges();
		for ( ; i1.ok(); i1.next()) {
			applyToLayer(graph, i1.edge(), v0);
		}
	}

	protected void applyToLayer( Graph graph, Edge2 v0, int v1) {
		boolean v2 = (v1 & FLAG_SECOND) == FLAG_SECOND;
		boolean v3 = (v1 & FLAG_FIFTH) == FLAG_FIFTH;
		boolean v4 = (v1 & FLAG_THIRD) == FLAG_THIRD;

		applyToLayerFlag(graph, v0, v2);

		EdgeLabelLayoutHolder v5 = graph.getLayoutHolder(v0);
		if ( v5.partCount() > 0) {
			for ( int i0 = 0, n0 = v5.partCount(); i0 < n0; i0++) {
				applyToPart(graph, v5.getPart(i0), v3);
			}
		}
		if ( v5.elementCount() > 0) {
			for ( BendCursor i1 = v5.elements(); i1.ok(); i1.next()) {
				applyToElement(graph, i1.current(), v4);
			}
		}
	}

	protected void applyToItem( Graph graph, Node2 v0, int v1) {
		boolean v2 = (v1 & FLAG_FIRST) == FLAG_FIRST;
		boolean v3 = (v1 & FLAG_FOURTH) == FLAG_FOURTH;
		boolean v4 = (v1 & FLAG_SIXTH) == FLAG_SIXTH;
		boolean v5 = (v1 & FLAG_SEVENTH) == FLAG_SEVENTH;
		boolean v6 = (v1 & FLAG_EIGHTH) == FLAG_EIGHTH;

		applyToItemFlag(graph, v0, v2);

		Cell v7 = graph.getCell(v0);
		if ( v7.partCount() > 0) {
			for ( int i0 = 0, n0 = v7.partCount(); i0 < n0; i0++) {
				applyToPart(graph, v7.getPart(i0), v3);
			}
		}
		if ( v7.elementCount() > 0) {
			for ( Iterator i1 = v7.elements(); i1.hasNext(); ) {
				applyToElement(graph, (HandleItem) i1.next(), v4);
			}
		}
		// A builder is unwrapped so that its delegate's layout data is reached.
		Cell v8 = (v7 instanceof CellBuilder)? ((CellBuilder) v7).getDelegate(): v7;
		if ( v8 instanceof LayoutCell) {
			LayoutData v9 = ((LayoutCell) v8).getLayoutData();
			// The layout data must implement both LayoutNodes and LayoutLeaves, or these casts
			// throw ClassCastException.
			applyToNodes(graph, (LayoutNodes) v9, v5);
			applyToLeaves(graph, (LayoutLeaves) v9, v6);
		}
	}

	private void applyToNodes( Graph graph, LayoutNodes nodes, boolean flag) {
		for ( int i0 = 0, n0 = nodes.nodeCount(); i0 < n0; i0++) {
			LayoutNode v0 = nodes.getNode(i0);
			applyToNode(graph, v0, flag);
			// A node with children must itself be LayoutNodes. The whole tree is walked
			// depth-first.
			if ( v0.nodeCount() > 0) {
				applyToNodes(graph, (LayoutNodes) v0, flag);
			}
		}
	}

	private void applyToLeaves( Graph graph, LayoutLeaves leaves, boolean flag) {
		for ( int i0 = 0, n0 = leaves.leafCount(); i0 < n0; i0++) {
			LayoutLeaf v0 = leaves.getLeaf(i0);
			applyToLeaf(graph, v0, flag);
			if ( v0.leafCount() > 0) {
				applyToLeaves(graph, (LayoutLeaves) v0, flag);
			}
		}
	}

	/**
	 * A bit is set when at least one part of its kind is marked. Nodes and edges are scanned only
	 * when the mask has a bit on that side, and the result is cut to the mask.
	 */
	protected int collectFlags( Graph graph) {
		int v0 = 0x0000;
		int v1 = getMask();
		if ( (v1 & FLAG_GROUP_A) != 0) {
			NodeCursor i0 = graph.nodes();
			for ( ; i0.ok(); i0.next()) {
				v0 |= collectItemFlags(graph, i0.node());
			}
		}
		if ( (v1 & FLAG_GROUP_B) != 0) {
			EdgeCursor i1 = graph.edges();
			for ( ; i1.ok(); i1.next()) {
				v0 |= collectLayerFlags(graph, i1.edge());
			}
		}
		v0 &= v1;

		return v0;
	}

	protected int collectLayerFlags( Graph graph, Edge2 v0) {
		int v1 = 0x0000;
		if ( layerMatches(graph, v0)) {
			v1 |= FLAG_SECOND;
		}
		EdgeLabelLayoutHolder v2 = graph.getLayoutHolder(v0);
		if ( (v1 & FLAG_FIFTH) != FLAG_FIFTH && v2.partCount() > 0) {
			for ( int i0 = 0, n0 = v2.partCount(); i0 < n0; i0++) {
				// One marked label is enough, so the scan stops there.
				if ( partMatches(graph, v2.getPart(i0))) {
					v1 |= FLAG_FIFTH;
					break;
				}
			}
		}
		if ( (v1 & FLAG_THIRD) != FLAG_THIRD && v2.elementCount() > 0) {
			for ( BendCursor i1 = v2.elements(); i1.ok(); i1.next()) {
				if ( elementMatches(graph, i1.current())) {
					v1 |= FLAG_THIRD;
					break;
				}
			}
		}

		return v1;
	}

	protected int collectItemFlags( Graph graph, Node2 v0) {
		int v1 = 0x0000;
		if ( itemMatches(graph, v0)) {
			v1 |= FLAG_FIRST;
		}
		Cell v2 = graph.getCell(v0);
		if ( (v1 & FLAG_FOURTH) != FLAG_FOURTH && v2.partCount() > 0) {
			for ( int i0 = 0, n0 = v2.partCount(); i0 < n0; i0++) {
				if ( partMatches(graph, v2.getPart(i0))) {
					v1 |= FLAG_FOURTH;
					break;
				}
			}
		}
		if ( (v1 & FLAG_SIXTH) != FLAG_SIXTH && v2.elementCount() > 0) {
			for ( Iterator i1 = v2.elements(); i1.hasNext(); ) {
				if ( elementMatches(graph, (HandleItem) i1.next())) {
					v1 |= FLAG_SIXTH;
					break;
				}
			}
		}
		int v3 = getMask();
		// Layout data is walked only when the mask includes SEVENTH or EIGHTH.
		if ( (v3 & FLAG_GROUP_C) != 0) {
			Cell v4 = (v2 instanceof CellBuilder)? ((CellBuilder) v2).getDelegate(): v2;
			if ( v4 instanceof LayoutCell) {
				LayoutData v5 = ((LayoutCell) v4).getLayoutData();
				if ( (v1 & FLAG_SEVENTH) != FLAG_SEVENTH && anyNode(graph, (LayoutNodes) v5)) {
					v1 |= FLAG_SEVENTH;
				}
				if ( (v1 & FLAG_EIGHTH) != FLAG_EIGHTH && anyLeaf(graph, (LayoutLeaves) v5)) {
					v1 |= FLAG_EIGHTH;
				}
			}
		}

		return v1;
	}

	/**
	 * Depth-first, returning at the first marked node at any depth.
	 */
	private boolean anyNode( Graph graph, LayoutNodes nodes) {
		for ( int i0 = 0, n0 = nodes.nodeCount(); i0 < n0; i0++) {
			LayoutNode v0 = nodes.getNode(i0);
			if ( nodeMatches(graph, v0)) {
				return true;
			}
			if ( v0.nodeCount() > 0 && anyNode(graph, (LayoutNodes) v0)) {
				return true;
			}
		}
		return false;
	}

	private boolean anyLeaf( Graph graph, LayoutLeaves leaves) {
		for ( int i0 = 0, n0 = leaves.leafCount(); i0 < n0; i0++) {
			LayoutLeaf v0 = leaves.getLeaf(i0);
			if ( leafMatches(graph, v0)) {
				return true;
			}
			if ( v0.leafCount() > 0 && anyLeaf(graph, (LayoutLeaves) v0)) {
				return true;
			}
		}
		return false;
	}

	protected void applyToElement( Graph graph, HandleItem v0, boolean v1) {
		graph.setHandleItemMarked(v0, v1);
	}

	protected void applyToItemFlag( Graph graph, Node2 v0, boolean v1) {
		graph.setNodeMarked(v0, v1);
	}

	protected void applyToLayerFlag( Graph graph, Edge2 v0, boolean v1) {
		graph.setEdgeMarked(v0, v1);
	}

	protected void applyToGroup( Graph graph, AbstractLabel v0, boolean v1) {
		graph.setClassRefsMarked(v0, v1);
	}

	protected void applyToPart( Graph graph, AbstractLabel v0, boolean v1) {
		graph.setBendPointMarked(v0, v1);
	}

	protected void applyToNode( Graph graph, LayoutNode v0, boolean v1) {
		v0.setMarked(v1);
	}

	protected void applyToLeaf( Graph graph, LayoutLeaf v0, boolean v1) {
		v0.setMarked(v1);
	}

	protected boolean partMatches( Graph graph, AbstractLabel v0) {
		return graph.isBendPointMarked(v0);
	}

	protected boolean groupMatches( Graph graph, AbstractLabel v0) {
		return graph.isClassRefsMarked(v0);
	}

	protected boolean layerMatches( Graph graph, Edge2 v0) {
		return graph.isEdgeMarked(v0);
	}

	protected boolean itemMatches( Graph graph, Node2 v0) {
		return graph.isNodeMarked(v0);
	}

	protected boolean elementMatches( Graph graph, HandleItem v0) {
		return graph.isHandleItemMarked(v0);
	}

	protected boolean nodeMatches( Graph graph, LayoutNode v0) {
		return v0.isMarked();
	}

	protected boolean leafMatches( Graph graph, LayoutLeaf v0) {
		return v0.isMarked();
	}

	protected GraphView lookupTarget( ActionEvent e) {
		return ActionHost.findView(e, owner);
	}

}
