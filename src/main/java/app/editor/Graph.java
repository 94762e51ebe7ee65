package app.editor;

import app.geom.Point;
import app.graph.EdgeList;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Node;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.UndoableStep;
import app.layout.Model;
import app.util.Maps;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The graph a view shows and edits: a layout graph whose nodes are drawn by cells and whose
 * edges by edge realizers, with selection, update brackets that record undo steps, listeners and
 * a URL.
 */
public class Graph extends strip.LayoutGraph implements DataMapStore {
	private final Map<Node2, Cell> cells = new HashMap<>();

	private final Map<Edge2, EdgeLabelLayoutHolder> realizers = new HashMap<>();

	private Cell defaultCell = new Cell();

	private EdgeLabelLayoutHolder defaultRealizer = new ConnectedPath();

	private final List<GraphListener> listeners = new ArrayList<>();

	private final List<SelectionListener> selectionListeners = new ArrayList<>();

	private int updateDepth;

	private final UndoManager undoManager = new UndoManager(this);

	/** The commands of the open update bracket, in the order they ran; null outside brackets. */
	private EventList batch;

	private URL url;

	private Object visitor;

	private app.graph.NodeSpans nodeSpans;

	public Graph() {
	}

	// structure

	public NodeCursor nodeCursor() { return nodes(); }

	public NodeCursor getNodeCursor() { return nodes(); }

	public EdgeCursor getEdgeCursor() { return edges(); }

	public int count() { return nodeCount(); }

	public NodeList nodeList() { return new NodeList(nodes()); }

	public Node2 firstNode() { return nodeCount() == 0 ? null : nodes().node(); }

	public Node2 lastNode() {
		NodeCursor c = lastNodeCursor();
		return c.ok() ? c.node() : null;
	}

	/** A node cursor that starts, and resets to, the last node. */
	public NodeCursor lastNodeCursor() {
		NodeCursor c = new NodeList(nodes()).nodes();
		c.toLast();
		return new NodeCursor() {
			public boolean hasCurrent() { return c.hasCurrent(); }

			public Object getValue() { return c.getValue(); }

			public void moveNext() { c.moveNext(); }

			public void movePrevious() { c.movePrevious(); }

			public void seekFirst() { c.seekFirst(); }

			public void seekLast() { c.seekLast(); }

			public int size() { return c.size(); }

			public void reset() { c.seekLast(); }
		};
	}

	public Edge2 firstEdge() { return edgeCount() == 0 ? null : edges().edge(); }

	/** A new node drawn by a copy of the default cell. */
	public Node2 createNode() { return createNode(defaultCell.copy(defaultCell)); }

	public Node2 createNode(Cell cell) {
		Node2 v = super.createNode();
		setRealizer(v, cell);
		return v;
	}

	public Node2 addNode(Cell cell) { return createNode(cell); }

	public Edge2 createEdge(Node2 source, Node2 target) {
		return createEdge(source, target, defaultRealizer.copy(defaultRealizer));
	}

	public Edge2 createEdge(Node2 source, Node2 target, AbstractEdgeRealizer realizer) {
		EdgeLabelLayoutHolder r = (EdgeLabelLayoutHolder) realizer;
		Edge2 e = new PathEdgeView(this, source, null, target, null, 0, 0, r);
		setRealizer(e, r);
		return e;
	}

	public Edge2 addEdge(Edge edge) {
		Edge2 e = (Edge2) edge;
		reinsertEdge(e);
		return e;
	}

	public void changeEdge(Edge2 e, Node2 source, Node2 target) { relink(e, source, target); }

	public void reinsertNode(Node2 v) {
		super.reinsertNode(v);
		if (!cells.containsKey(v)) setRealizer(v, defaultCell.copy(defaultCell));
		record(new Inverse(new EdgeAction(this, v)));
	}

	/** Removes the node with its edges; it leaves the selection first. */
	public void removeNode(Node2 v) {
		setSelected(v, false);
		super.removeNode(v);
		record(new EdgeAction(this, v));
	}

	public void reinsertEdge(Edge2 e) {
		super.reinsertEdge(e);
		if (!realizers.containsKey(e)) setRealizer(e, defaultRealizer.copy(defaultRealizer));
		getRealizer(e).invalidate();
		record(new NodeAction(this, e));
	}

	public void removeEdge(Edge2 e) {
		setSelected(e, false);
		super.removeEdge(e);
		record(new EdgeToggle(this, e));
	}

	public void relink(Edge2 e, Node2 source, Node2 target) {
		EdgeRelink step = new EdgeRelink(this, e);
		super.relink(e, source, target);
		getRealizer(e).invalidate();
		record(step);
	}

	/** Records the removal of the edges to nodes left behind, then the move as one command. */
	public void moveList(NodeList list, app.graph.BaseGraph target) {
		UndoableStep step = new ListMove(this, new NodeList(list));
		for (Object o : list)
			for (EdgeCursor c = ((Node2) o).edges(); c.ok(); c.next()) if (!list.contains(c.edge().opposite((Node2) o))) removeEdge(c.edge());
		EventList open = batch;
		batch = null;
		super.moveList(list, target);
		batch = open;
		record(step);
	}

	/** Records the realizers of the nodes so that undo brings their current state back. */
	public void backupRealizers(NodeCursor nodes) { record(new Inverse(new SnapshotAction(this, nodes, null, false))); }

	public void backupRealizers(EdgeCursor edges) { record(new Inverse(new SnapshotAction(this, null, edges, false))); }

	public void backupNodes(NodeCursor nodes) { backupRealizers(nodes); }

	public void apply(NodeCursor nodes) { backupRealizers(nodes); }

	public void apply(EdgeCursor edges) { backupRealizers(edges); }

	public UndoManager getUndoManager() { return undoManager; }

	/** Adds the command to the open update bracket's undo step; outside brackets nothing is kept. */
	public void record(UndoableStep step) {
		if (batch != null) batch.add(step);
	}

	/** A command run backwards: its undo is the wrapped redo. */
	private static final class Inverse extends AbstractBase {
		private final UndoableStep step;

		Inverse(UndoableStep step) {
			this.step = step;
		}

		public void undo() { step.redo(); }

		public void redo() { step.undo(); }
	}

	/** True if the bend belongs to the selection of this graph. */
	public boolean contains(BendPoint bend) { return contains((Object) bend) && bend.isSelected(); }

	/** True if the node, edge, bend, label or port belongs to this graph. */
	public boolean contains(Object o) {
		if (o instanceof Node2) return ((Node2) o).getGraph() == this;
		if (o instanceof Edge2) return ((Edge2) o).getGraph() == this;
		if (o instanceof BendPoint) return contains(((BendPoint) o).getEdge());
		if (o instanceof EdgeLabel) return ((EdgeLabel) o).owner != null && contains(((EdgeLabel) o).owner.getEdge());
		if (o instanceof NodeLabel) return ((NodeLabel) o).owner != null && contains(((NodeLabel) o).owner.getNode());
		if (o instanceof EdgePort) return ((EdgePort) o).owner != null && contains(((EdgePort) o).owner.getNode());
		return false;
	}

	// realizers

	public void setRealizer(Node2 v, GraphElement cell) {
		cell.node = v;
		cells.put(v, (Cell) cell);
	}

	public void setRealizer(Edge2 e, AbstractEdgeRealizer realizer) {
		realizer.edge = e;
		realizers.put(e, (EdgeLabelLayoutHolder) realizer);
		((EdgeLabelLayoutHolder) realizer).invalidate();
	}

	public Cell getCell(Node v) { return cells.get(v); }

	public Cell cellOf(Node v) { return getCell(v); }

	public Cell elementOf(Node v) { return getCell(v); }

	public Cell nodeCell(Node v) { return getCell(v); }

	public Cell getNodeCell(Node v) { return getCell(v); }

	public Cell getElement(Node v) { return getCell(v); }

	public Cell getNode(Node v) { return getCell(v); }

	public Cell getRealizer(Node2 v) { return getCell(v); }

	public Cell realizerOf(Node2 v) { return getCell(v); }

	/** The cell new nodes copy. */
	public Cell getDefaultStyle() { return defaultCell; }

	public void setDefaultStyle(Cell cell) { defaultCell = cell; }

	/** The edge realizer new edges copy. */
	public EdgeLabelLayoutHolder getDefaultPolicy() { return defaultRealizer; }

	public void setDefaultPolicy(EdgeLabelLayoutHolder realizer) { defaultRealizer = realizer; }

	public EdgeLabelLayoutHolder getRealizer(Edge e) { return realizers.get(e); }

	public EdgeLabelLayoutHolder realizerOf(Edge e) { return getRealizer(e); }

	public EdgeLabelLayoutHolder getHolder(Edge e) { return getRealizer(e); }

	public EdgeLabelLayoutHolder getLayoutHolder(Edge e) { return getRealizer(e); }

	public EdgeLabelLayoutHolder getEdgeLabelHolder(Edge e) { return getRealizer(e); }

	public EdgeLabelLayoutHolder edgeCell(Edge e) { return getRealizer(e); }

	public strip.NodeBox getNodeBox(Node2 v) { return getCell(v); }

	public strip.NodeBox getNodeLayout(Node v) { return getCell(v); }

	public strip.NodeBox getNodeShape(Node v) { return getCell(v); }

	public strip.Edge getEdgeLayout(Edge2 e) { return getRealizer(e); }

	public strip.Edge getEdgeLayout(Edge e) { return getRealizer(e); }

	public double getNodeHeight(Node2 v) { return getCell(v).getHeight(); }

	/** The edge's labels, as layouts see them. */
	public app.layout.EdgeLabelLayout[] edgeLabels(Object edge) {
		return getRealizer((Edge) edge).labels.toArray(new app.layout.EdgeLabelLayout[0]);
	}

	public app.layout.NodeLabelLayout[] nodeLabels(Node2 node) { return getCell(node).labels.toArray(new app.layout.NodeLabelLayout[0]); }

	public Edge2 getEdge(strip.EdgeLabelModel label) { return label instanceof EdgeLabel ? ((EdgeLabel) label).getNode() : null; }

	public Point locationOf(Node2 v) { return new Point(getCell(v).getX(), getCell(v).getY()); }

	public BendList getBends(Edge e) { return new BendList(getRealizer(e)); }

	/** A cursor over the bends of all edges, in edge order. */
	public BendCursor bendCursor() { return new app.editor.AllBendsCursor(this); }

	public BendCursor bendPoints() { return bendCursor(); }

	public void setSourcePoint(Edge2 e, Point p) {
		Point c = getCenter(e.source());
		setSourceOffset(e, new Point(p.x - c.x, p.y - c.y));
	}

	public void setTargetPoint(Edge2 e, Point p) {
		Point c = getCenter(e.target());
		setTargetOffset(e, new Point(p.x - c.x, p.y - c.y));
	}

	/** The topmost node whose cell holds the point, or null. */
	public Node2 nodeAt(double x, double y) {
		for (NodeCursor c = lastNodeCursor(); c.ok(); c.prev()) if (getCell(c.node()).contains(x, y)) return c.node();
		return null;
	}

	public Rectangle computeBounds() { return getBoundingBox(); }

	/** Whether a layout takes over selection changes: while enabled, box selection adds edges only. */
	public static final class LayoutContext {
		private boolean enabled;

		public boolean isEnabled() { return enabled; }

		public void setEnabled(boolean enabled) { this.enabled = enabled; }
	}

	private final LayoutContext layoutContext = new LayoutContext();

	public LayoutContext layoutContext() { return layoutContext; }

	/** The factory that copies parts of this graph into a new graph. */
	public app.util.GraphFactory getFactory() { return new DefaultFactory(); }

	/** The selection of this graph. */
	public app.selection.SelectionModel getSelectionModel() { return new app.selection.SelectionModel(this); }

	// selection

	/** Selects or deselects a node, edge, bend, label or port; the selection listeners hear each change. */
	public void setSelected(Object o, boolean selected) {
		if (isSelected(o) == selected) return;
		select(o, selected);
		SelectionEvent event = new SelectionEvent(this, o);
		for (SelectionListener p : new ArrayList<>(selectionListeners)) p.selectionChanged(event);
	}

	private void select(Object o, boolean selected) {
		if (o instanceof Node2) getCell((Node2) o).setSelected(selected);
		else if (o instanceof Edge2) getRealizer((Edge2) o).setSelected(selected);
		else if (o instanceof BendPoint) ((BendPoint) o).selected = selected;
		else if (o instanceof AbstractLabel) ((AbstractLabel) o).selected = selected;
		else if (o instanceof EdgePort) ((EdgePort) o).selected = selected;
	}

	public boolean isSelected(Object o) {
		if (o instanceof Node2) return getCell((Node2) o) != null && getCell((Node2) o).isSelected();
		if (o instanceof Edge2) return getRealizer((Edge2) o) != null && getRealizer((Edge2) o).isSelected();
		if (o instanceof BendPoint) return ((BendPoint) o).selected;
		if (o instanceof AbstractLabel) return ((AbstractLabel) o).selected;
		if (o instanceof EdgePort) return ((EdgePort) o).selected;
		return false;
	}

	public void selectEdge(Edge2 e) { setSelected(e, true); }

	public void deselectEdge(Edge2 e) { setSelected(e, false); }

	public void setNodeSelected(Node2 v, boolean b) { setSelected(v, b); }

	public void setEdgeSelected(Edge2 e, boolean b) { setSelected(e, b); }

	public void setBendSelected(BendPoint p, boolean b) { setSelected(p, b); }

	public void setRefSelected(AbstractLabel l, boolean b) { setSelected(l, b); }

	public void setLabelSelected(AbstractLabel l, boolean b) { setSelected(l, b); }

	public void setPortSelected(EdgePort p, boolean b) { setSelected(p, b); }

	public void selectNode(Node2 v, boolean b) { setSelected(v, b); }

	public void select(NodeCursor c) {
		for (c.toFirst(); c.ok(); c.next()) setSelected(c.node(), true);
	}

	public void selectEdges(EdgeCursor c, boolean b) {
		for (c.toFirst(); c.ok(); c.next()) setSelected(c.edge(), b);
	}

	public boolean isNodeSelected(Node2 v) { return isSelected(v); }

	public boolean isEdgeSelected(Edge2 e) { return isSelected(e); }

	public boolean isBendSelected(BendPoint p) { return isSelected(p); }

	public boolean isLabelSelected(AbstractLabel l) { return isSelected(l); }

	public boolean isPortSelected(EdgePort p) { return isSelected(p); }

	public boolean nodeMatches(Node2 v) { return isSelected(v); }

	public boolean edgeMatches(Edge2 e) { return isSelected(e); }

	public boolean bendMatches(BendPoint p) { return isSelected(p); }

	public boolean refMatches(AbstractLabel l) { return isSelected(l); }

	public boolean portMatches(EdgePort p) { return isSelected(p); }

	public boolean isEligible(Node2 v) { return isSelected(v); }

	public void setNodeMarked(Node2 v, boolean b) { setSelected(v, b); }

	public boolean isNodeMarked(Node2 v) { return isSelected(v); }

	public void setEdgeMarked(Edge2 e, boolean b) { setSelected(e, b); }

	public boolean isEdgeMarked(Edge2 e) { return isSelected(e); }

	public void setHandleItemMarked(HandleItem h, boolean b) { setSelected(h, b); }

	public boolean isHandleItemMarked(HandleItem h) { return isSelected(h); }

	public void setClassRefsMarked(AbstractLabel l, boolean b) { setSelected(l, b); }

	public boolean isClassRefsMarked(AbstractLabel l) { return isSelected(l); }

	public void setBendPointMarked(AbstractLabel l, boolean b) { setSelected(l, b); }

	public boolean isBendPointMarked(AbstractLabel l) { return isSelected(l); }

	/** The selected nodes, as a snapshot. */
	public NodeCursor selectedNodes() {
		NodeList list = new NodeList();
		for (NodeCursor c = nodes(); c.ok(); c.next()) if (isSelected(c.node())) list.add(c.node());
		return list.nodes();
	}

	public EdgeCursor selectedEdges() {
		EdgeList list = new EdgeList();
		for (EdgeCursor c = edges(); c.ok(); c.next()) if (isSelected(c.edge())) list.add(c.edge());
		return list.edges();
	}

	public Node2 selectedNode() {
		NodeCursor c = selectedNodes();
		return c.ok() ? c.node() : null;
	}

	public Edge2 selectedEdge() {
		EdgeCursor c = selectedEdges();
		return c.ok() ? c.edge() : null;
	}

	/** The selected bends of all edges. */
	public BendCursor selectedBends() {
		BendPointList list = new BendPointList();
		for (BendCursor c = bendCursor(); c.ok(); c.next()) if (c.current().isSelected()) list.add(c.current());
		return list.createHandle();
	}

	/** Deselects every node, edge, bend, label and port. */
	public void clearSelection() {
		for (NodeCursor c = nodes(); c.ok(); c.next()) {
			Cell cell = getCell(c.node());
			setSelected(c.node(), false);
			for (NodeLabel l : cell.labels) setSelected(l, false);
			for (EdgePort p : cell.ports) setSelected(p, false);
		}
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			EdgeLabelLayoutHolder r = getRealizer(c.edge());
			setSelected(c.edge(), false);
			for (Object b : r.bends) setSelected(b, false);
			for (EdgeLabel l : r.labels) setSelected(l, false);
		}
	}

	// data

	public DataMap getAttribute(Object key) { return getDataMap(key); }

	public void setAttribute(Object key, DataMap map) { setDataMap(key, map); }

	public void removeAttribute(Object key) { removeDataMap(key); }

	public void set(Object key, DataMap map) { setDataMap(key, map); }

	public void put(Object key, DataMap map) { setDataMap(key, map); }

	public DataHolder createDataHolder() { return Maps.createMap(); }

	public void disposeDataHolder(DataHolder holder) {
	}

	/** The grid span of each table node, set by the table layout. */
	public app.graph.NodeSpans getNodeSpans() {
		if (nodeSpans == null) nodeSpans = new app.graph.NodeSpans();
		return nodeSpans;
	}

	public void setNodeSpans(app.graph.NodeSpans routes) { nodeSpans = routes; }

	/** The host that shows the graph (the first one attached), or null. */
	public Host getHost() { return observers.isEmpty() ? null : (Host) observers.get(0); }

	/** Sets the object that visits the graph for its host; null clears it. */
	public void setVisitor(Object visitor) { this.visitor = visitor; }

	public URL getUrl() { return url; }

	public void setUrl(URL url) { this.url = url; }

	// hierarchy

	/** The graph's hierarchy model, or null. */
	public Model getModel() { return Model.of(this); }

	public Model getLayoutModel() { return getModel(); }

	public Model getLayout() { return getModel(); }

	// updates and listeners

	/** Opens an update bracket; brackets nest. The commands of the outermost one form one undo step. */
	public void beginUpdate() {
		if (updateDepth++ == 0) batch = new EventList();
	}

	/**
	 * Closes an update bracket; an unmatched call is ignored. The outermost close refreshes the
	 * views and tells the listeners (event type 4).
	 */
	public void endUpdate() {
		if (updateDepth > 0 && --updateDepth == 0) {
			if (!batch.isEmpty()) undoManager.push(new ListAction(batch));
			batch = null;
			updateViews();
			fireGraphEvent(4, this);
		}
	}

	public void beginChange() { beginUpdate(); }

	public void endChange() { endUpdate(); }

	public void addListener(GraphListener l) { listeners.add(l); }

	public void addSelectionListener(SelectionListener p) { selectionListeners.add(p); }

	public void removeSelectionListener(SelectionListener p) { selectionListeners.remove(p); }

	public java.util.Iterator getSelectionListeners() { return new ArrayList<>(selectionListeners).iterator(); }

	public void removeListener(GraphListener l) { listeners.remove(l); }

	public java.util.Iterator getListeners() { return new ArrayList<>(listeners).iterator(); }

	protected void fireGraphEvent(int type, Object source) {
		GraphEvent event = new GraphEvent(type, source);
		for (GraphListener l : new ArrayList<>(listeners)) l.onGraphEvent(event);
	}

	/** Rebuilds the edge paths and repaints the hosts that show the graph. */
	public void updateViews() {
		for (EdgeCursor c = edges(); c.ok(); c.next()) getRealizer(c.edge()).invalidate();
		for (Object host : new ArrayList<>(observers)) ((Host) host).refresh();
	}

	/** The view that shows the graph (the first one attached), or null. */
	public GraphView getCurrentView() {
		for (Object host : observers) if (host instanceof GraphView) return (GraphView) host;
		return null;
	}

	public GraphView getCanvasHost() { return getCurrentView(); }

	public void removeView(GraphView view) { removeObserver(view); }

	/** Repaints the view. */
	public void render(GraphView view) { view.refresh(); }

	public void refreshViews() { updateViews(); }

	public void notifyChanged() { updateViews(); }

	public void updateLayout() { updateViews(); }

	public void refresh() { updateViews(); }

	/** A new node drawn by the cell, such as a cell's createCopy(). */
	public Node2 createNode(GraphElement cell) { return createNode((Cell) cell); }

	/** Adds a layer: a node drawn by the cell, above the earlier ones. */
	public Node2 addLayer(Cell cell) { return createNode(cell); }

	public void setSourcePoint(Edge2 e, java.awt.geom.Point2D p) { setSourcePoint(e, new Point(p.getX(), p.getY())); }

	public void setTargetPoint(Edge2 e, java.awt.geom.Point2D p) { setTargetPoint(e, new Point(p.getX(), p.getY())); }
}
