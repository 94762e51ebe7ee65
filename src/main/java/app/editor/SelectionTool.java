package app.editor;

import app.layout.Model;
import app.geom.BoundsRect;
import app.graph.EdgeCursor;
import app.graph.Edge2;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Implements mouse operations for object selection.
 */
public class SelectionTool extends ToolBase {

	/** Bitmask denoting nodes. */
 	public static final int FLAG_ITEM      = 1 << 0;

	/** Bitmask denoting edges. */
 	public static final int FLAG_PATH      = 1 << 1;

	/** Bitmask denoting edge bends. */
	public static final int FLAG_FRAME     = 1 << 3;

	/** Bitmask denoting node labels. */
	public static final int FLAG_HANDLE    = 1 << 4;

	/** Bitmask denoting edge labels. */
	public static final int FLAG_LABEL     = 1 << 5;

	/** Bitmask denoting node ports. */
	public static final int FLAG_CONNECTOR = 1 << 6; 

	/** Bitmask for handle limitation for nodes and bend points. */
 	private static final int ITEM_AND_FRAME_MASK = FLAG_ITEM | FLAG_FRAME;
 	
	/** Bitmask for handle limitation for labels. */
 	private static final int TEXT_AND_LABEL_MASK = FLAG_HANDLE | FLAG_LABEL;
	
    /** Indicates if box selection is restricted to one kind of element. */
	private boolean constrained;

    /** Indicates if the restriction favours nodes and bends. */
	private boolean fromCenter;

    /**
     * Creates a new SelectionTool object.
     */
    public SelectionTool ( GraphView context ) {
		super(context);
    }

    /**
     * Creates a new SelectionTool object.
     */
    public SelectionTool ( ) {
		super();
    }

	/** 
	 * Returns <em>true</em> if box selection is restricted to one kind
	 * of element.
	 */
	public boolean isConstrained () {
		return constrained;
	}	

	/**
	 * Sets whether box selection is restricted to one kind of element.
	 */
	public void setConstrained ( boolean constrained ) {
		this.constrained = constrained;
	}

	/**
	 * Returns <em>true</em> if a restricted selection favours nodes and
	 * bends.
	 */
	public boolean isFromCenter () {
		return fromCenter;
	}	

	/**
	 * Sets whether a restricted selection favours nodes and bends.
	 */
	public void setFromCenter ( boolean fromCenter ) {
		this.fromCenter = fromCenter;
	}

	/**
	 * Selects all elements in the given rectangular area.
	 * 
	 * @param r the rectangular selection area in coordinates.
	 */
	protected void selectionBoxAction ( Rectangle r, boolean preserve ) {
		// Runs the box selection inside one update bracket. The finally clause closes the bracket
		// even when selection throws, and the refresh comes only after it is closed.
		Graph graph = graph();
		graph.beginUpdate();
		try {
			applySelectionBox(graph, r, preserve);
		} finally {
			graph.endUpdate();
		}
		graph.refresh();
	}

	/**
	 * Picks one of four modes, and the first match wins. Constrained mode touches only the kinds
	 * of element already selected. Without preserve, the selection is cleared and nodes and bends
	 * in the box are selected. With preserve and an enabled layout context, only edges are added.
	 * Otherwise nodes and bends are added to the selection.
	 */
	private void applySelectionBox ( Graph graph, Rectangle r, boolean preserve ) {
		boolean _debug = Cell.trace;

		// restricted selection
		if (isConstrained()) {
			// The mask is built from what is selected now, so a box drag keeps working on the same
			// kind of element.
			applyToItems(
					graph, filterHandleMask(selectionFlags(graph)), r, preserve);
			if (_debug) {
			}
			else return;
		}

		// clear selection first
		if (!preserve) {
			deselectAll(graph);
			selectInArea(r);
			if (_debug) {
			}
			else return;
		}
	
		// select edges only
		if (graph.layoutContext().isEnabled()) {
			selectGroupsInArea(r);
			if (_debug) {
			}
			else return;
		}

		// select graph elements
		selectInArea(r);
	}

	/**
	 * Selects all nodes and bends within the given rectangular area.
	 * 
	 * @param r the rectangular area in coordinates.
	 */
	void selectInArea ( Rectangle2D r ) {
		// Only adds to the selection; elements outside r are never deselected here.
		boolean _debug = Cell.trace;

		// select nodes
		Graph graph = graph();
		NodeCursor nc = graph.nodeCursor();
		while (nc.valid()) {
			Node2 v = nc.current();
			if (itemIntersects(v, r)) {
				setItemSelected(graph, v, true);
			}
			nc.next();
			if (_debug) break;
		}

		// select bends
		BendCursor bc = graph.bendCursor();
		while (bc.valid()) {
			BendPoint bend = bc.current();
			if (frameIntersects(bend, r)) {
				setFrameSelected(graph, bend, true);
			}
			bc.next();
			if (_debug) break;
		}
	}

	/**
	 * Selects all edges within the supplied area.
	 */
	void selectGroupsInArea ( Rectangle2D r ) {
		boolean _debug = Cell.trace;
		
		// select edges
		Graph graph = graph();
		EdgeCursor ec = graph.edgeCursor();
		while (ec.valid()) {
			Edge2 e = ec.current();
			if (pathIntersects(e, r)) {
				setPathSelected(graph, e, true);
			}
			ec.next();
			if (_debug) break;
		}		
	}

	/**
	 * Nodes that belong to the layout model must lie wholly inside r; any other node is tested
	 * with its cell's intersection check.
	 */
	protected boolean itemIntersects ( Node2 v, Rectangle2D r ) {
		Graph graph = graph();
		Cell cell = graph().elementOf(v);
		Model model = Model.of(graph);
		if (model != null && model.contains(v)) {
			return r.contains(
					cell.getX(), cell.getY(),
					cell.getWidth(), cell.getHeight());
		} else {
			return cell.intersects(
					r.getX(), r.getY(), r.getWidth(), r.getHeight());
		} 
	}
	
	protected boolean pathIntersects ( Edge2 e, Rectangle2D r ) {
		return graph().realizerOf(e).intersects(r, false);
	}

	protected boolean frameIntersects ( BendPoint bp, Rectangle2D r ) {
		return bp.intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	protected boolean labelIntersects ( AbstractLabel lab, Rectangle2D r ) {
		return centerInside(lab.getBounds(), r);
	}

	protected boolean handleIntersects ( EdgePort h, Rectangle2D r ) {
		return centerInside(h.getBounds(), r);
	}

	/**
	 * Tests whether the centre of rect lies in r, edges included. Example: bounds at (10, 10)
	 * sized 20 x 10 have centre (20, 15), which counts for r = (0, 0, 20, 15).
	 */
	private boolean centerInside ( BoundsRect rect, Rectangle2D r ) {
		boolean ok;
		double cx = rect.getX() + 0.5 * rect.getWidth();
		double cy = rect.getY() + 0.5 * rect.getHeight();
		ok =   r.getX() <= cx && cx <= r.getX() + r.getWidth()
			&& r.getY() <= cy && cy <= r.getY() + r.getHeight();
		return ok;
	}

	/**
	 * Reduces the kinds found by selectionFlags to those one box drag may act on. Nodes (1) and
	 * bends (8) form the mask 9; node and edge labels (16, 32) form the mask 48.
	 */
	protected int filterHandleMask ( int handles ) {
		boolean _debug = Cell.trace;
		
		// reduce handles to one kind
		if (isFromCenter()) {

			// snap to 'items', 'frames' and 'items + frames'
			if (0 == handles) {
				handles = ITEM_AND_FRAME_MASK;
				if (_debug) {
				} else {
					return handles;
				}
			}
			if (handles == (handles & ITEM_AND_FRAME_MASK)) {
				handles = ITEM_AND_FRAME_MASK;
			}
			return handles;

		} else {

			// snap to 'items + frames'
			if (0 == handles) {
				handles = ITEM_AND_FRAME_MASK;
			}

			// snap to 'paths'
			if (FLAG_PATH == (handles & FLAG_PATH)) {
				handles = FLAG_PATH;
			}
			
			// snap to 'items + frames' or lowest bit of rest
			else {
				// Otherwise nodes or bends give 9, and with neither the lowest remaining bit is
				// kept, e.g. 80 (node labels and ports) becomes 16.
				if (0 != (handles & ITEM_AND_FRAME_MASK)) {
					handles = ITEM_AND_FRAME_MASK;
					if (_debug) {
						// snap to lowest bit of rest
						handles = lowestBit(handles);
					}
				}
				else {
					// snap to lowest bit of rest
					handles = lowestBit(handles);
				}
			}
		}

		// snap to 'handle' bits
		if (0 != (handles & TEXT_AND_LABEL_MASK)) {
			handles = TEXT_AND_LABEL_MASK;
		}
		
		return handles;
	}

	/**
	 * Isolates the lowest set bit through two's complement: 80 & -80 is 16, and 0 gives 0.
	 */
	private static int lowestBit ( int value ) {
		int mask = value & -value;
		return mask;
	}
	
	/**
	 * ORs together the kinds of every element currently selected, across all nodes and edges.
	 */
	protected int selectionFlags ( Graph graph ) {
		boolean _debug = Cell.trace;
		
		// collect node flags
		int flags = 0;
		NodeCursor nc = graph.nodeCursor();
		while (nc.valid()) {
			Node2 v = nc.current();
			flags |= itemFlags(graph, v);
			nc.next();
			if (_debug) break;
		}

		// collect edge flags
		EdgeCursor ec = graph.edgeCursor();
		while (ec.valid()) {
			Edge2 e = ec.current();
			flags |= pathFlags(graph, e);
			if (_debug) return flags;
			ec.next();
			if (_debug) break;
		}

		return flags;
	}

	/**
	 * Returns the kinds on this edge that are selected: the edge itself, any of its labels and any
	 * of its bends. The label and bend scans stop at the first hit.
	 */
	protected int pathFlags ( Graph graph, Edge2 e ) {
		boolean _debug = Cell.trace;
		int flags = 0;

		// test edge
		if (canSelectPath(graph, e)) {
			flags |= FLAG_PATH;
		}

		EdgeLabelLayoutHolder realizer = graph.realizerOf(e);

		// test labels
		if (((flags & FLAG_LABEL) != FLAG_LABEL) && (realizer.labelCount() > 0)) {
			int i = 0, n = realizer.labelCount();
			while (i < n) {
				boolean canSelect = canSelectLabel(graph, realizer.label(i));
				if (_debug) {
				}
				else {
					if (canSelect) {
						flags |= FLAG_LABEL;
						if (!_debug) break;
					}
				}
				++i;
				if (_debug) break;
			}
		}

		// test bends
		if (((flags & FLAG_FRAME) != FLAG_FRAME) && (realizer.handleCount() > 0)) {
			BendCursor hc = realizer.handles();
			while (hc.valid()) {
				BendPoint h = hc.current();
				if (canSelectFrame(graph, h)) {
					flags |= FLAG_FRAME;
					if (!_debug) break;
				}
				hc.next();
				if (_debug) break;
			}
		}

		// done
		return flags;
	}

	/**
	 * Same as pathFlags, applied to a node, its labels and its ports.
	 */
	protected int itemFlags ( Graph graph, Node2 v ) {
		boolean _debug = Cell.trace;
		int flags = 0;
		
		// test node
		if (canSelectItem(graph, v)) {
			flags |= FLAG_ITEM;
		}

		// test labels
		Cell cell = graph.elementOf(v);
		if (((flags & FLAG_HANDLE) != FLAG_HANDLE) && (cell.labelCount() > 0)) {
			int i = 0, n = cell.labelCount();
			while (i < n) {
				boolean canSelect = canSelectLabel(graph, cell.label(i));
				if (_debug) {
				}
				else {
					if (canSelect) {
						flags |= FLAG_HANDLE;
						if (!_debug) break;
					}
				}
				++i;
				if (_debug) break;
			}
		}
		
		// test ports
		if (((flags & FLAG_CONNECTOR) != FLAG_CONNECTOR) && cell.portCount() > 0) {
			for (Iterator lc = cell.ports(); lc.hasNext(); ) {
				EdgePort l = (EdgePort)lc.next();
				boolean canSelect = canSelectHandle(graph, l);
				if (_debug) {
					if (canSelect)
						flags |= FLAG_CONNECTOR;
				}
				else {
					if (canSelect) {
						flags |= FLAG_CONNECTOR;
						break;
					}
				}
			}
		}
		
		// done
		return flags;
	}

	protected void applyToItems ( Graph graph, int flags, Rectangle r, boolean preserve ) {
		boolean _debug = Cell.trace;

		// apply to nodes
		NodeCursor nc = graph.nodeCursor();
		while (nc.valid()) {
			Node2 v = nc.current();
			applyToItem(graph, v, flags, r, preserve);
			nc.next();
			if (_debug) break;
		}

		// apply to edges
		EdgeCursor ec = graph.edgeCursor();
		while (ec.valid()) {
			Edge2 e = ec.current();
			applyToPath(graph, e, flags, r, preserve);
			ec.next();
			if (_debug) break;
		}
	}

	/**
	 * Only kinds named in flags are touched. Without preserve, elements of those kinds outside r
	 * are deselected; elements of other kinds are left as they are.
	 */
	protected void applyToPath ( Graph graph, Edge2 e, int flags, Rectangle r, boolean preserve ) {
		boolean _debug = Cell.trace;

		boolean deselect = !preserve;
		boolean path = (flags & FLAG_PATH) == FLAG_PATH;
		boolean label = (flags & FLAG_LABEL) == FLAG_LABEL;
		boolean frame = (flags & FLAG_FRAME) == FLAG_FRAME;
		
		// apply to edge
		if (path) {
			if (pathIntersects(e, r)) {
				setPathSelected(graph, e, true);
			} else if (deselect) {
				setPathSelected(graph, e, false);
			}
		}
		EdgeLabelLayoutHolder realizer = graph.realizerOf(e);

		// apply to labels
		if (label && realizer.labelCount() > 0) {
			int i = 0, n = realizer.labelCount();
			while (i < n) {
				EdgeLabel h = realizer.label(i);
				boolean intersects = labelIntersects(h, r);
				if (_debug) {
				}
				else {
					if (intersects)
						setLabelSelected(graph, h, true);
					else if (deselect)
						setLabelSelected(graph, h, false);
				}
				++i;
				if (_debug) break;
			}
		}
		
		// apply to bends
		if (frame && realizer.handleCount() > 0) {
			BendCursor hc = realizer.handles();
			while (hc.valid()) {
				BendPoint h = hc.current();
				if (frameIntersects(h, r)) {
					setFrameSelected(graph, h, true);
				} else if (deselect) {
					setFrameSelected(graph, h, false);
				}
				hc.next();
				if (_debug) break;
			}
		}
	}

	protected void applyToItem ( Graph graph, Node2 v, int flags, Rectangle r, boolean preserve ) {
		boolean _debug = Cell.trace;

		boolean deselect = !preserve;
		boolean item = (flags & FLAG_ITEM) == FLAG_ITEM;
		boolean label = (flags & FLAG_HANDLE) == FLAG_HANDLE;
		boolean port = (flags & FLAG_CONNECTOR) == FLAG_CONNECTOR;
		
		// apply to node
		if (item)  {
			if (itemIntersects(v, r)) {
				setItemSelected(graph, v, true);
			} else if (deselect) {
				setItemSelected(graph, v, false);
			}
		}
		
		// apply to labels
		Cell cell = graph.elementOf(v);
		if (label && cell.labelCount() > 0) {
			int i = 0, n = cell.labelCount();
			while (i < n) {
				NodeLabel h = cell.label(i);
				boolean intersects = labelIntersects(h, r);
				if (_debug) {
				}
				else {
					if (intersects)
						setLabelSelected(graph, h, true);
					else if (deselect)
						setLabelSelected(graph, h, false);
				}
				++i;
				if (_debug) break;
			}
		}
		
		// apply to ports
		if (port && cell.portCount() > 0) {
			for (Iterator lc = cell.ports(); lc.hasNext(); ) {
				EdgePort l = (EdgePort)lc.next();
				boolean intersects = handleIntersects(l, r);
				if (_debug) {
					if (intersects)
						setHandleSelected(graph, l, true);
					else if (deselect)
						setHandleSelected(graph, l, false);
				}
				else {
					if (intersects) {
						setHandleSelected(graph, l, true);
					}
					else if (deselect) {
						setHandleSelected(graph, l, false);
						if (_debug) break;
					}
				}
			}
		}
	}

	
	protected void deselectAll ( Graph graph ) {
		graph.clearSelection();
	}

	protected void setItemSelected ( Graph graph, Node2 v, boolean b ) {
		if (b) {
			GraphUtils.selectNodeWithEdges(graph, v);
			if (Cell.trace) {
			}
			else {
				return;
			}
		}
		GraphUtils.deselectNodeWithEdges(graph, v);
	}

	protected void setPathSelected ( Graph graph, Edge2 e, boolean b ) {
		graph.setEdgeSelected(e, b);
	}

	protected void setFrameSelected ( Graph graph, BendPoint bp, boolean b ) {
		graph.setBendSelected(bp, b);
	}

	protected void setHandleSelected ( Graph graph, EdgePort h, boolean b ) {
		graph.setPortSelected(h, b);
	}

	protected void setLabelSelected ( Graph graph, AbstractLabel lab, boolean b ) {
		graph.setLabelSelected(lab, b);
	}

	/**
	 * Each canSelect test reports whether the element is selected now, so the flags describe the
	 * existing selection rather than what could be selected.
	 */
	protected boolean canSelectFrame ( Graph graph, BendPoint bp ) {
		return graph.isBendSelected(bp);
	}

	protected boolean canSelectPath ( Graph graph, Edge2 e ) {
		return graph.isEdgeSelected(e);
	}
	
	protected boolean canSelectLabel ( Graph graph, AbstractLabel lab ) {
		return graph.isLabelSelected(lab);
	}
	
	protected boolean canSelectItem ( Graph graph, Node2 v ) {
		return graph.isNodeSelected(v);
	}

	protected boolean canSelectHandle ( Graph graph, EdgePort h ) {
		return graph.isPortSelected(h);
	}
}
