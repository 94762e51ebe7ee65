/*
 * Sets marks on whole kinds of graph parts, based on the marks the graph already has. A run first
 * collects which kinds have at least one marked item. It then resolves those bits into the kinds
 * to mark. Finally it walks every node and edge and sets each kind on or off to match, all inside
 * one graph change. The mask limits what is collected and what can stay marked, the configured
 * flags are used when nothing is collected, and the selected switch picks which resolve rule
 * applies.
 */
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

	/**
	 * No constant has bit 0x0004 or the bits 0x0080 through 0x2000, so FLAG_COMBINED drops them in
	 * setFlags and setMask.
	 */
	public static final int FLAG_FIRST  = 0x0001;
	public static final int FLAG_SECOND = 0x0002;
	public static final int FLAG_THIRD  = 0x0008;
	public static final int FLAG_FOURTH = 0x0010;
	public static final int FLAG_FIFTH  = 0x0020;
	public static final int FLAG_SIXTH  = 0x0040;
	public static final int FLAG_SEVENTH = 0x4000;
	public static final int FLAG_EIGHTH = 0x8000;

	/**
	 * The default mask holds every kind except the two layout bits, and the default flags are
	 * FIRST and THIRD.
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

	/**
	 * Evaluates to 0xC07B.
	 */
	public static final int FLAG_COMBINED = FLAG_GROUP_A |
			FLAG_GROUP_B | FLAG_GROUP_C | FLAG_GROUP_D;

	/**
	 * Passed to the view lookup in lookupTarget; null when the no-argument constructor is used.
	 */
	private final GraphView owner;

	/**
	 * Limits which kinds are collected and which bits can survive resolving.
	 */
	private int mask = INITIAL_MASK;
	/**
	 * Used in place of the collected bits when nothing is collected.
	 */
	private int flags = INITIAL_FLAGS;
	/**
	 * Chooses between the two rules in resolveFlags.
	 */
	private boolean selected;

	public ArrangeAction() {
		this(null);
	}

	public ArrangeAction( GraphView view) {
		// The action's name comes from ActionHost.ARRANGE.
		super(ActionHost.ARRANGE.toString());

		owner = view;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		// For example, 0xFFFF is stored as 0xC07B and 0x0004 is lost.
		this.flags = flags & FLAG_COMBINED;
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		// Trimmed the same way as in setFlags.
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

		// A null view makes the action do nothing.
		if ( view != null) {
			applyToTarget(view);
			// Views are refreshed only after endChange has run.
			view.getGraph().updateViews();
		}
	}

	public void applyToTarget( GraphView owner) {
		Graph graph = owner.getGraph();

		// endChange sits in finally, so a failure while marking still closes the change begun
		// here.
		graph.beginChange();
		try {
			applyToContext(graph);
		}
		finally {
			graph.endChange();
		}
	}

	private void applyToContext( Graph graph) {
		// Marks are read before any are changed, because applyToLayers overwrites every mark it
		// reaches.
		int flags = collectFlags(graph);

		flags = resolveFlags(flags);

		applyToLayers(graph, flags);
	}

	/**
	 * Turns the marks found in the graph into the bits to apply. When selected, a result holding
	 * only FIRST and/or THIRD widens to both, e.g. 0x0001 becomes 0x0009. Otherwise one kind wins:
	 * SECOND first, then FIRST and THIRD together, else the lowest bit. Either label bit
	 * widens to both, e.g. 0x0050 gives 0x0010 and then 0x0030. The mask always limits the result.
	 */
	protected int resolveFlags( int flags) {
		if ( getSelected()) {
			// Without collected flags the configured flags are used as they are.
			if ( flags == 0) {
				return getFlags() & getMask();
			}
			// Other mixes pass through unchanged: 0x0011 stays 0x0011 before the mask.
			if ( (flags & INITIAL_FLAGS) == flags) {
				flags = INITIAL_FLAGS;
			}
			flags &= getMask();
		}
		else {
			// With the default flags and nothing collected, this gives 0x0009, which then resolves
			// to 0x0009.
			flags = (flags != 0)? flags: getFlags();
			if ( (flags & FLAG_SECOND) == FLAG_SECOND) {
				flags = FLAG_SECOND;
			}
			else if ( (flags & INITIAL_FLAGS) != 0) {
				flags = INITIAL_FLAGS;
			}
			else {
				flags = lowestBit(flags);
			}
			if ( (flags & FLAG_GROUP_D) != 0) {
				flags = FLAG_GROUP_D;
			}
			// Because the mask is applied last, the result can be zero, and a zero result clears
			// every kind in applyToLayers.
			flags &= getMask();
		}
		return flags;
	}

	// Keeps only the lowest set bit.
	private static int lowestBit( int value) {
		// ~value + 1 equals -value. For example, 0x0030 gives 0x0010, and zero stays zero.
		return (value & (~value + 1));
	}

	/**
	 * Every node and edge is visited whatever the mask, so each kind whose bit is clear, including
	 * one outside the mask, is set unmarked.
	 */
	protected void applyToLayers( Graph graph, int flags) {
		NodeCursor nc = graph.nodes();
		for ( ; nc.ok(); nc.next()) {
			applyToItem(graph, nc.node(), flags);
		}
		EdgeCursor ec = graph.edges();
		for ( ; ec.ok(); ec.next()) {
			applyToLayer(graph, ec.edge(), flags);
		}
	}

	protected void applyToLayer( Graph graph, Edge2 edge, int flags) {
		boolean markEdge = (flags & FLAG_SECOND) == FLAG_SECOND;
		boolean markLabels = (flags & FLAG_FIFTH) == FLAG_FIFTH;
		boolean markBends = (flags & FLAG_THIRD) == FLAG_THIRD;

		applyToLayerFlag(graph, edge, markEdge);

		// Labels are the holder's parts and bends are its elements; each is set from the same
		// flags as the edge.
		EdgeLabelLayoutHolder realizer = graph.getLayoutHolder(edge);
		if ( realizer.partCount() > 0) {
			for ( int i = 0, n = realizer.partCount(); i < n; i++) {
				applyToPart(graph, realizer.getPart(i), markLabels);
			}
		}
		if ( realizer.elementCount() > 0) {
			for ( BendCursor bc = realizer.elements(); bc.ok(); bc.next()) {
				applyToElement(graph, bc.current(), markBends);
			}
		}
	}

	protected void applyToItem( Graph graph, Node2 node, int flags) {
		boolean markNode = (flags & FLAG_FIRST) == FLAG_FIRST;
		boolean markLabels = (flags & FLAG_FOURTH) == FLAG_FOURTH;
		boolean markPorts = (flags & FLAG_SIXTH) == FLAG_SIXTH;
		boolean markLayoutNodes = (flags & FLAG_SEVENTH) == FLAG_SEVENTH;
		boolean markLayoutLeaves = (flags & FLAG_EIGHTH) == FLAG_EIGHTH;

		applyToItemFlag(graph, node, markNode);

		Cell cell = graph.getCell(node);
		if ( cell.partCount() > 0) {
			for ( int i = 0, n = cell.partCount(); i < n; i++) {
				applyToPart(graph, cell.getPart(i), markLabels);
			}
		}
		if ( cell.elementCount() > 0) {
			for ( Iterator it = cell.elements(); it.hasNext(); ) {
				applyToElement(graph, (HandleItem) it.next(), markPorts);
			}
		}
		// A CellBuilder is looked through to its delegate, so a wrapped layout cell is still
		// reached.
		Cell inner = (cell instanceof CellBuilder)? ((CellBuilder) cell).getDelegate(): cell;
		if ( inner instanceof LayoutCell) {
			LayoutData layoutData = ((LayoutCell) inner).getLayoutData();
			// The layout data must be both LayoutNodes and LayoutLeaves, or these casts throw
			// ClassCastException.
			applyToNodes(graph, (LayoutNodes) layoutData, markLayoutNodes);
			applyToLeaves(graph, (LayoutLeaves) layoutData, markLayoutLeaves);
		}
	}

	/**
	 * Depth-first: each node is set before its children, and a node with children must itself be
	 * LayoutNodes.
	 */
	private void applyToNodes( Graph graph, LayoutNodes nodes, boolean flag) {
		for ( int i = 0, n = nodes.nodeCount(); i < n; i++) {
			LayoutNode node = nodes.getNode(i);
			applyToNode(graph, node, flag);
			if ( node.nodeCount() > 0) {
				applyToNodes(graph, (LayoutNodes) node, flag);
			}
		}
	}

	/**
	 * Same walk as applyToNodes, over the leaf tree.
	 */
	private void applyToLeaves( Graph graph, LayoutLeaves leaves, boolean flag) {
		for ( int i = 0, n = leaves.leafCount(); i < n; i++) {
			LayoutLeaf leaf = leaves.getLeaf(i);
			applyToLeaf(graph, leaf, flag);
			if ( leaf.leafCount() > 0) {
				applyToLeaves(graph, (LayoutLeaves) leaf, flag);
			}
		}
	}

	protected int collectFlags( Graph graph) {
		int flags = 0x0000;
		int mask = getMask();
		// The node-side bits, which include the layout bits, decide whether nodes are scanned, and
		// the edge-side bits decide whether edges are. If the mask holds neither, the result is
		// zero.
		if ( (mask & FLAG_GROUP_A) != 0) {
			NodeCursor nc = graph.nodes();
			for ( ; nc.ok(); nc.next()) {
				flags |= collectItemFlags(graph, nc.node());
			}
		}
		if ( (mask & FLAG_GROUP_B) != 0) {
			EdgeCursor ec = graph.edges();
			for ( ; ec.ok(); ec.next()) {
				flags |= collectLayerFlags(graph, ec.edge());
			}
		}
		// Drops kinds found outside the mask; for example, under mask 0x0001 a marked port adds
		// nothing.
		flags &= mask;

		return flags;
	}

	/**
	 * One edge's contribution: SECOND if the edge is marked, FIFTH at the first marked label,
	 * THIRD at the first marked bend.
	 */
	protected int collectLayerFlags( Graph graph, Edge2 edge) {
		int flags = 0x0000;
		if ( layerMatches(graph, edge)) {
			flags |= FLAG_SECOND;
		}
		EdgeLabelLayoutHolder realizer = graph.getLayoutHolder(edge);
		if ( (flags & FLAG_FIFTH) != FLAG_FIFTH && realizer.partCount() > 0) {
			for ( int i = 0, n = realizer.partCount(); i < n; i++) {
				// One marked label is enough, so the scan stops there.
				if ( partMatches(graph, realizer.getPart(i))) {
					flags |= FLAG_FIFTH;
					break;
				}
			}
		}
		if ( (flags & FLAG_THIRD) != FLAG_THIRD && realizer.elementCount() > 0) {
			for ( BendCursor bc = realizer.elements(); bc.ok(); bc.next()) {
				if ( elementMatches(graph, bc.current())) {
					flags |= FLAG_THIRD;
					break;
				}
			}
		}

		return flags;
	}

	protected int collectItemFlags( Graph graph, Node2 node) {
		int flags = 0x0000;
		if ( itemMatches(graph, node)) {
			flags |= FLAG_FIRST;
		}
		Cell cell = graph.getCell(node);
		if ( (flags & FLAG_FOURTH) != FLAG_FOURTH && cell.partCount() > 0) {
			for ( int i = 0, n = cell.partCount(); i < n; i++) {
				if ( partMatches(graph, cell.getPart(i))) {
					flags |= FLAG_FOURTH;
					break;
				}
			}
		}
		if ( (flags & FLAG_SIXTH) != FLAG_SIXTH && cell.elementCount() > 0) {
			for ( Iterator it = cell.elements(); it.hasNext(); ) {
				if ( elementMatches(graph, (HandleItem) it.next())) {
					flags |= FLAG_SIXTH;
					break;
				}
			}
		}
		int mask = getMask();
		// Layout trees are searched only when the mask holds a layout bit, which INITIAL_MASK does
		// not.
		if ( (mask & FLAG_GROUP_C) != 0) {
			Cell inner = (cell instanceof CellBuilder)? ((CellBuilder) cell).getDelegate(): cell;
			if ( inner instanceof LayoutCell) {
				LayoutData layoutData = ((LayoutCell) inner).getLayoutData();
				if ( (flags & FLAG_SEVENTH) != FLAG_SEVENTH && anyNode(graph, (LayoutNodes) layoutData)) {
					flags |= FLAG_SEVENTH;
				}
				if ( (flags & FLAG_EIGHTH) != FLAG_EIGHTH && anyLeaf(graph, (LayoutLeaves) layoutData)) {
					flags |= FLAG_EIGHTH;
				}
			}
		}

		return flags;
	}

	/**
	 * True at the first marked layout node at any depth, searched depth-first; an empty tree gives
	 * false.
	 */
	private boolean anyNode( Graph graph, LayoutNodes nodes) {
		for ( int i = 0, n = nodes.nodeCount(); i < n; i++) {
			LayoutNode node = nodes.getNode(i);
			if ( nodeMatches(graph, node)) {
				return true;
			}
			if ( node.nodeCount() > 0 && anyNode(graph, (LayoutNodes) node)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same search as anyNode, over the leaf tree.
	 */
	private boolean anyLeaf( Graph graph, LayoutLeaves leaves) {
		for ( int i = 0, n = leaves.leafCount(); i < n; i++) {
			LayoutLeaf leaf = leaves.getLeaf(i);
			if ( leafMatches(graph, leaf)) {
				return true;
			}
			if ( leaf.leafCount() > 0 && anyLeaf(graph, (LayoutLeaves) leaf)) {
				return true;
			}
		}
		return false;
	}

	protected void applyToElement( Graph graph, HandleItem item, boolean marked) {
		graph.setHandleItemMarked(item, marked);
	}

	protected void applyToItemFlag( Graph graph, Node2 node, boolean marked) {
		graph.setNodeMarked(node, marked);
	}

	protected void applyToLayerFlag( Graph graph, Edge2 edge, boolean marked) {
		graph.setEdgeMarked(edge, marked);
	}

	protected void applyToGroup( Graph graph, AbstractLabel label, boolean marked) {
		graph.setClassRefsMarked(label, marked);
	}

	protected void applyToPart( Graph graph, AbstractLabel label, boolean marked) {
		graph.setBendPointMarked(label, marked);
	}

	protected void applyToNode( Graph graph, LayoutNode node, boolean marked) {
		node.setMarked(marked);
	}

	protected void applyToLeaf( Graph graph, LayoutLeaf leaf, boolean marked) {
		leaf.setMarked(marked);
	}

	protected boolean partMatches( Graph graph, AbstractLabel label) {
		return graph.isBendPointMarked(label);
	}

	protected boolean groupMatches( Graph graph, AbstractLabel label) {
		return graph.isClassRefsMarked(label);
	}

	protected boolean layerMatches( Graph graph, Edge2 edge) {
		return graph.isEdgeMarked(edge);
	}

	protected boolean itemMatches( Graph graph, Node2 node) {
		return graph.isNodeMarked(node);
	}

	protected boolean elementMatches( Graph graph, HandleItem item) {
		return graph.isHandleItemMarked(item);
	}

	protected boolean nodeMatches( Graph graph, LayoutNode node) {
		return node.isMarked();
	}

	protected boolean leafMatches( Graph graph, LayoutLeaf leaf) {
		return leaf.isMarked();
	}

	/**
	 * A null result makes actionPerformed skip the run.
	 */
	protected GraphView lookupTarget( ActionEvent e) {
		return ActionHost.findView(e, owner);
	}

}
