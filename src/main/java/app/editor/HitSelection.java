/*
 * Finds the graph elements under a point (x, y) and keeps them in one list per element type, plus
 * a combined list in the order the hits were accepted. Each constructor first normalizes the
 * requested kinds with initKinds. It then either walks the graph kind by kind in collectHits, or
 * tests objects from an iterator in collectFromIterator; that iterator is either a renderer's
 * hit-info iterator filtered by element state or one the caller passes in. Every candidate goes
 * through an overridable hit* test and, on a match, an add* method that fills both its own list
 * and the combined list. The static Cell.flowFlag changes how kinds are read, which hit info is
 * used and how many lists one object may enter.
 */
package app.editor;

import java.util.HashSet;
import java.util.Iterator;
import app.editor.BendCursor;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.ItemIterator;
import app.graph.Node2;
import app.layout.Model;
import app.util.FilterIterator;
import app.util.Cursors;

public class HitSelection {
	/**
	 * The values 0 to 6 also index the seven-slot idx array in collectFromIterator; initKinds
	 * drops any other value, so -1 serves as "no kind" in the constructors.
	 */
	public static final int KIND_NODE	= 0;
	public static final int KIND_EDGE	= 1;
	public static final int KIND_PORT	= 2;
	public static final int KIND_BEND	= 3;
	public static final int KIND_LABEL	= 4;
	public static final int KIND_SECTION = 5;
	public static final int KIND_HANDLE	= 6;

	/**
	 * Requested kinds in caller order with invalid values removed; the order sets search order in
	 * collectHits and priority in the unordered iterator search.
	 */
	int[] kinds;
	private EventList nodes;
	private EventList edges;
	private EventList ports;
	private EventList bends;
	private EventList sections;
	private EventList labels;
	private EventList handles;
	/**
	 * Receives every accepted hit, whatever its type, in the order found, so firstItem is the
	 * earliest hit overall.
	 */
	private EventList items;
	private static final long hashKey = Keys.create(7750146147377037975L, 132500293896784896L, null).derive(169277618345658L);

	/**
	 * Requests all seven kinds, with HANDLE before SECTION, and limits each kind except handles to
	 * visible elements.
	 */
	public HitSelection(Graph g, double x, double y, boolean many) {
		initKinds(KIND_NODE, KIND_EDGE, KIND_PORT, KIND_BEND, KIND_LABEL, KIND_HANDLE, KIND_SECTION);
		collectHits(g, x, y, many, true, true, true, true);
	}

	/**
	 * With many fixed to true, the walk returns on the first hit of the single kind, so at most
	 * one item is kept.
	 */
	public HitSelection(Graph g, double x, double y, int k) {
		initKinds(k, -1, -1, -1, -1, -1, -1);
		collectHits(g, x, y, true, true, true, true, true);
	}

	public HitSelection(Graph g, double x, double y, int k, boolean many) {
		initKinds(k, -1, -1, -1, -1, -1, -1);
		collectHits(g, x, y, many, true, true, true, true);
	}

	public HitSelection(Graph g, double x, double y, boolean many, int k0, int k1, int k2, int k3, int k4, int k5, int k6) {
		initKinds(k0, k1, k2, k3, k4, k5, k6);
		collectHits(g, x, y, many, true, true, true, true);
	}

	/**
	 * Delegates with one kind and six -1 values, which initKinds discards.
	 */
	public HitSelection(GraphView gv, double x, double y, boolean flag, int k) {
		this(gv, x, y, flag, k, -1, -1, -1, -1, -1, -1);
	}

	public HitSelection(GraphView gv, double x, double y, boolean many, int k0, int k1, int k2, int k3, int k4, int k5, int k6) {
		long c = hashKey; long a = c ^ 0x6A737056A49FL;

		// Read once so the hit-info choice and initKinds see the same value for this construction.
		boolean flowFlag = Cell.flowFlag;
		initKinds(k0, k1, k2, k3, k4, k5, k6);
		// No valid kind was requested, so all lists stay empty.
		if (kinds.length == 0) {
			return;
		}
		int h = 0;
		// h is 1 unless the view's client property is exactly Boolean.TRUE; 1 means hidden
		// elements are not hit-tested.
		if (!Boolean.TRUE.equals(gv.getClientProperty("Graph2DView.hitTestInvisibleElements"))) {
			h = 1;
		}
		Graph g = gv.getGraph();
		GraphObject r = gv.getRenderer();
		if (r instanceof ViewRenderer) {
			int hi;
			SelectionFilter sf1;
			// At or above the detail threshold the detailed hit info is used, unless flowFlag
			// forces the simple one.
			boolean detailed = gv.getDetailLevel() >= gv.getDetailThreshold();
			if (detailed) {
				ViewRenderer vr = (ViewRenderer)r;
				sf1 = vr.detailedHitInfo();
				if (flowFlag)
					sf1 = vr.simpleHitInfo();
			} else {
				ViewRenderer vr = (ViewRenderer)r;
				sf1 = vr.simpleHitInfo();
			}
			// Builds the element mask for iterateAll from the requested kinds, with the same bits as
			// the search in collectFromIterator.
			int mask = 0;
			for (int i = 0; i < kinds.length; i++) {
				switch (kinds[i]) {
					case KIND_NODE:
						mask |= 4;
						break;
					case KIND_EDGE:
						mask |= 8;
						break;
					case KIND_PORT:
						mask |= 0x20;
						break;
					case KIND_BEND:
						mask |= 2;
						break;
					case KIND_LABEL:
						mask |= 1;
						break;
					case KIND_SECTION:
						mask |= 0x10;
						break;
					case KIND_HANDLE:
						mask |= 0x40;
						break;
				}
			}
			// The same value goes into all four filter arguments: 1 when hidden elements are
			// skipped, -1 otherwise.
			hi = (h != 0) ? 1 : -1;
			Iterator hits = sf1.iterateAll(g, mask);
			Iterator hits2 = new FilterIterator(hits, new ElementStateFilter(g, hi, hi, hi, hi));
			// With exactly one kind the ordered search runs, which takes the first hitting object
			// of any type and does not consult kinds; with two or more kinds the per-kind priority
			// search runs.
			collectFromIterator(g, hits2, x, y, many, (kinds.length == 1 ? true : false));
		} else {
			// Without a ViewRenderer the graph is walked directly, and all four visibility flags
			// follow h, so hidden elements are skipped unless the property enables them.
			collectHits(g, x, y, many, (h != 0), (h != 0), (h != 0), (h != 0));
		}
	}

	/**
	 * No kinds are kept here; the renderer iterator is asked for every element type with mask -1.
	 * If the renderer is not a ViewRenderer, nothing is collected.
	 */
	public HitSelection(GraphView r, double x, double y, boolean many) {
		long c = hashKey; long a = c ^ 0x5D3E4D4C998DL;
		initKinds(-1,-1,-1,-1,-1,-1,-1);
		Graph g = r.getGraph();
		GraphObject ro = r.getRenderer();
		if (ro instanceof ViewRenderer) {
			SelectionFilter hi;
			if (r.getDetailLevel() < r.getDetailThreshold()) {
				hi = ((ViewRenderer) ro).simpleHitInfo();
			} else {
				hi = ((ViewRenderer) ro).detailedHitInfo();
				if (Cell.flowFlag)
					hi = ((ViewRenderer) ro).simpleHitInfo();
			}
			boolean hitInvisible = Boolean.TRUE.equals(r.getClientProperty("Graph2DView.hitTestInvisibleElements"));
			// Unlike the constructor above, the state value is derived directly from the property:
			// 1 when hidden elements are not hit-tested, -1 otherwise.
			int h = !hitInvisible ? 1 : -1;
			Iterator i0 = hi.iterateAll(g, -1);
			Iterator i1 = new FilterIterator(i0, new ElementStateFilter(g, h, h, h, h));
			// Ordered search, so with many true the first hitting object of any type wins.
			collectFromIterator(g, i1, x, y, many, true);
		}
	}

	public HitSelection(Graph g, Iterator items, double x, double y, boolean many, int k0, int k1, int k2, int k3, int k4, int k5, int k6) {
		initKinds(k0, k1, k2, k3, k4, k5, k6);
		if (kinds.length == 0) {
			return;
		}
		// The items may be of any kind, so even a single kind takes the kind-checked search.
		collectFromIterator(g, items, x, y, many, false);
	}

	/**
	 * kinds ends up empty, but both iterator modes used here work without it.
	 */
	public HitSelection(Graph g, Iterator items, double x, double y, boolean many) {
		initKinds(-1,-1,-1,-1,-1,-1,-1);
		collectFromIterator(g, items, x, y, many, true);
	}

	protected HitSelection() {
		initKinds(-1,-1,-1,-1,-1,-1,-1);
	}

	/**
	 * Builds fresh lists holding the same elements as the source and a copy of its kinds array, so
	 * later adds to either selection leave the other unchanged.
	 */
	protected HitSelection(HitSelection s) {
		labels = new EventList();
		if (!s.labels.isEmpty())
			labels.addAll(s.labels);
		nodes = new EventList();
		if (!s.nodes.isEmpty())
			nodes.addAll(s.nodes);
		edges = new EventList();
		if (!s.edges.isEmpty())
			edges.addAll(s.edges);
		ports = new EventList();
		if (!s.ports.isEmpty())
			ports.addAll(s.ports);
		bends = new EventList();
		if (!s.bends.isEmpty())
			bends.addAll(s.bends);
		sections = new EventList();
		if (!s.sections.isEmpty())
			sections.addAll(s.sections);
		handles = new EventList();
		if (!s.handles.isEmpty())
			handles.addAll(s.handles);
		items = new EventList();
		if (!s.items.isEmpty())
			items.addAll(s.items);
		int l = s.kinds.length;
		kinds = new int[l];
		System.arraycopy(s.kinds, 0, kinds, 0, l);
	}

	/**
	 * Each add method appends to its own list and to items; nothing prevents the same object from
	 * being added twice.
	 */
	protected void addPort(BendPoint p) {
		ports.add(p);
		items.add(p);
	}

	protected void addNode(Edge2 n) {
		nodes.add(n);
		items.add(n);
	}

	protected void addBend(EdgeLabel b) {
		bends.add(b);
		items.add(b);
	}

	protected void addEdge(Node2 e) {
		edges.add(e);
		items.add(e);
	}

	protected void addSection(NodeLabel s) {
		sections.add(s);
		items.add(s);
	}

	protected void addLabel(BoundsAnchor l) {
		labels.add(l);
		items.add(l);
	}

	protected void addHandle(HandleItem h) {
		handles.add(h);
		items.add(h);
	}

	/**
	 * The hit methods are the single point where containment is decided; both collectors call
	 * them, so a subclass override changes every search.
	 */
	protected boolean hitNodeGroup(Cell c, double x, double y) {
		return c.contains(x, y);
	}

	protected boolean hitSection(NodeLabel s, double x, double y) {
		return s.contains(x, y);
	}

	protected boolean hitNode(EdgeLabelLayoutHolder h, double x, double y) {
		return h.contains(x, y);
	}

	protected boolean hitBend(EdgeLabel b, double x, double y) {
		return b.contains(x, y);
	}

	protected boolean hitPort(BendPoint p, double x, double y) {
		return p.contains(x, y);
	}

	protected boolean hitLabel(BoundsAnchor l, double x, double y) {
		return l.contains(x, y);
	}

	protected boolean hitHandle(HandleItem h, double x, double y) {
		return h.contains(x, y);
	}

	// Tests the graph's elements kind by kind in the order of kinds; each flag limits its kinds to visible elements.
	private void collectHits(Graph g, double x, double y, boolean many, boolean allEdges, boolean allPorts, boolean allBends, boolean allNodes) {
		// A true many returns from the whole method on the first accepted hit, so later kinds are
		// never tested; with many false, the hits of all requested kinds accumulate in kinds
		// order.
		for (int i = 0; i < kinds.length; i++) {
			switch (kinds[i]) {
				case KIND_NODE: {
					// KIND_NODE collects the source and target anchors of each edge holder through
					// addLabel, testing the source first.
					EdgeCursor edges = g.edges();
					for (edges.toFirst(); edges.hasCurrent(); edges.next()) {
						EdgeLabelLayoutHolder h = g.getHolder(edges.edge());
						if (!allBends || h.isVisible()) {
							if (hitLabel(h.getSourceAnchor(), x, y)) {
								addLabel(h.getSourceAnchor());
								if (many) {
									return;
								}
							}
							if (hitLabel(h.getTargetAnchor(), x, y)) {
								addLabel(h.getTargetAnchor());
								if (many) {
									return;
								}
							}
						}
					}
					break;
				}
				case KIND_EDGE: {
					// KIND_EDGE tests every bend point of the graph and stores hits through
					// addPort; with allBends set, the owning edge's holder must be visible.
					BendCursor xc = g.bendPoints();
					for (xc.toFirst(); xc.hasCurrent(); xc.next()) {
						BendPoint p = xc.bendPoint();
						if ((!allBends || g.getHolder(p.getEdge()).isVisible()) && hitPort(p, x, y)) {
							addPort(p);
							if (many) {
								return;
							}
						}
					}
					break;
				}
				case KIND_PORT: {
					EdgeCursor edges = g.edges();
					for (edges.toFirst(); edges.hasCurrent(); edges.next()) {
						EdgeLabelLayoutHolder h = g.getHolder(edges.edge());
						if (!allNodes || h.isVisible()) {
							// Label owners are tested from the highest index down to 0, and each
							// owner must itself be visible when allNodes is set.
							for (int j = h.labelOwnerCount() - 1; j >= 0; j--) {
								EdgeLabel b = h.getLabelOwner(j);
								if ((!allNodes || b.isVisible()) && hitBend(b, x, y)) {
									addBend(b);
									if (many) {
										return;
									}
								}
							}
						}
					}
					break;
				}
				case KIND_BEND: {
					EdgeCursor edges = g.edges();
					for (edges.toFirst(); edges.hasCurrent(); edges.next()) {
						EdgeLabelLayoutHolder h = g.getHolder(edges.edge());
						// KIND_BEND tests the whole edge holder and stores the edge itself through
						// addNode.
						if ((!allBends || h.isVisible()) && hitNode(h, x, y)) {
							addNode(edges.edge());
							if (many) {
								return;
							}
						}
					}
					break;
				}
				case KIND_LABEL: {
					Model model = Model.forGraph(g);
					Iterator i1;
					// When a Model exists for the graph, only nodes reachable from its root are
					// tested; otherwise every node is.
					if (model != null) {
						i1 = model.nodeIterator(model.getRoot(g));
					} else {
						i1 = Cursors.asIterator(g.nodes());
					}
					while (i1.hasNext()) {
						Node2 node = (Node2) i1.next();
						Cell c = g.getCell(node);
						// Parsed as (allEdges and hidden) or missed, so a hidden cell is skipped
						// only when allEdges is set.
						if (allEdges && !c.isVisible() || !hitNodeGroup(c, x, y)) {
							continue;
						}
						addEdge(node);
						if (many) {
							return;
						}
					}
					break;
				}
				case KIND_SECTION: {
					app.graph.NodeCursor sc = g.nodes();
					for (sc.toFirst(); sc.hasCurrent(); sc.next()) {
						Cell n = g.getCell(sc.node());
						if (!allPorts || n.isVisible()) {
							// Cell labels are read by index from edgeRefCount() - 1 down to 0.
							for (int j = n.edgeRefCount() - 1; j >= 0; j--) {
								NodeLabel s = n.getLabel(j);
								if ((!allPorts || s.isVisible()) && hitSection(s, x, y)) {
									addSection(s);
									if (many) {
										return;
									}
								}
							}
						}
					}
					break;
				}
				case KIND_HANDLE: {
					app.graph.NodeCursor hc = g.nodes();
					for (hc.toFirst(); hc.hasCurrent(); hc.next()) {
						Cell n1 = g.getCell(hc.node());
						// Handles get no visibility check, whatever the flags say.
						for (int ii = n1.handleCount() - 1; ii >= 0; ii--) {
							HandleItem handle = n1.getHandle(ii);
							if (hitHandle(handle, x, y)) {
								addHandle(handle);
								if (many) {
									return;
								}
							}
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Runs one of three modes: with many false, every object is tested and every hit kept; with
	 * many true and ordered false, the first hit per requested kind is recorded and the earliest
	 * listed kind wins; with many true and ordered true, the first hit of any type wins.
	 */
	private void collectFromIterator(Graph g, Iterator i, double x, double y, boolean many, boolean ordered) {
		if (!many) {
			while (i.hasNext()) {
				Object o = i.next();
				collectObject(g, o, x, y);
			}
			return;
		}
		if (!ordered) {
			// m gets the same mask bits as the renderer query, and idx maps each kind to its
			// position in kinds. For example, kinds {KIND_LABEL, KIND_BEND} give m = 3,
			// idx[KIND_LABEL] = 0 and idx[KIND_BEND] = 1. Slots of unlisted kinds stay 0 but are
			// read only behind their mask bit.
			int m = 0;
			int[]  idx = new int[7];
			for (int k = 0; k < kinds.length; k++) {
				switch (kinds[k]) {
					case KIND_NODE:
						m |= 4;
						idx[KIND_NODE] = k;
						break;
					case KIND_EDGE:
						m |= 8;
						idx[KIND_EDGE]  = k;
						break;
					case KIND_PORT:
						m |= 0x20;
						idx[KIND_PORT] = k;
						break;
					case KIND_BEND:
						m |= 2;
						idx[KIND_BEND] = k;
						break;
					case KIND_LABEL:
						m |= 1;
						idx[KIND_LABEL] = k;
						break;
					case KIND_SECTION:
						m |= 0x10;
						idx[KIND_SECTION] = k;
						break;
					case KIND_HANDLE:
						m |= 0x40;
						idx[KIND_HANDLE] = k;
						break;
				}
			}
			// Keeps the first hit of each kind; a hit of the first listed kind ends the search.
			Object[] o = new Object[kinds.length];
search:
			while (i.hasNext()) {
				Object v = i.next();
				// A slot is filled only while it is still null. In the example above, an edge hit
				// fills o[1] and the search goes on, while a later node hit fills o[0] and stops
				// it; the loop below then adds the node through addEdge.
				if ((m & 2) != 0 && o[idx[KIND_BEND]] == null && v instanceof Edge2) {
					if (hitNode(g.getHolder((Edge2) v), x, y)) {
						o[idx[KIND_BEND]] = v;
						if (idx[KIND_BEND] == 0) {
							break search;
						}
					}
				} else if ((m & 1) != 0 && o[idx[KIND_LABEL]] == null && v instanceof Node2) {
					if (hitNodeGroup(g.getCell((Node2) v), x, y)) {
						o[idx[KIND_LABEL]] = v;
						if (idx[KIND_LABEL] == 0) {
							break search;
						}
					}
				} else if ((m & 4) != 0 && o[idx[KIND_NODE]] == null && v instanceof BoundsAnchor) {
					if (hitLabel((BoundsAnchor) v, x, y)) {
						o[idx[KIND_NODE]] = v;
						if (idx[KIND_NODE] == 0) {
							break search;
						}
					}
				} else if ((m & 8) != 0 && o[idx[KIND_EDGE]] == null && v instanceof BendPoint) {
					if (hitPort((BendPoint) v, x, y)) {
						o[idx[KIND_EDGE]] = v;
						if (idx[KIND_EDGE] == 0) {
							break search;
						}
					}
				} else if ((m & 0x20) != 0 && o[idx[KIND_PORT]] == null && v instanceof EdgeLabel) {
					if (hitBend((EdgeLabel) v, x, y)) {
						o[idx[KIND_PORT]] = v;
						if (idx[KIND_PORT] == 0) {
							break search;
						}
					}
				} else if ((m & 0x10) != 0 && o[idx[KIND_SECTION]] == null && v instanceof NodeLabel) {
					if (hitSection((NodeLabel) v, x, y)) {
						o[idx[KIND_SECTION]] = v;
						if (idx[KIND_SECTION] == 0) {
							break search;
						}
					}
				} else if ((m & 0x40) != 0 && o[idx[KIND_HANDLE]] == null && v instanceof HandleItem && hitHandle((HandleItem) v, x, y)) {
					o[idx[KIND_HANDLE]] = v;
					if (idx[KIND_HANDLE] == 0) {
						break search;
					}
				}
			}
			// The hit of the earliest listed kind wins.
			for (int ii = 0; ii < o.length; ii++) {
				if (o[ii] != null) {
					switch (kinds[ii]) {
						case KIND_NODE:
							addLabel((BoundsAnchor) o[ii]);
							return;
						case KIND_EDGE:
							addPort((BendPoint) o[ii]);
							return;
						case KIND_PORT:
							addBend((EdgeLabel) o[ii]);
							return;
						case KIND_BEND:
							addNode((Edge2) o[ii]);
							return;
						case KIND_LABEL:
							addEdge((Node2) o[ii]);
							return;
						case KIND_SECTION:
							addSection((NodeLabel) o[ii]);
							return;
						case KIND_HANDLE:
							addHandle((HandleItem) o[ii]);
							return;
					}
				}
			}
			return;
		}
		// Ordered mode checks the types in a fixed sequence, and the first object that hits is
		// added alone.
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof Edge2) {
				if (hitNode(g.getHolder((Edge2) o), x, y)) {
					addNode((Edge2) o);
					return;
				}
				continue;
			}
			if (o instanceof Node2) {
				if (hitNodeGroup(g.getCell((Node2) o), x, y)) {
					addEdge((Node2) o);
					return;
				}
				continue;
			}
			if (o instanceof BoundsAnchor) {
				if (hitLabel((BoundsAnchor) o, x, y)) {
					addLabel((BoundsAnchor) o);
					return;
				}
				continue;
			}
			if (o instanceof BendPoint) {
				if (hitPort((BendPoint) o, x, y)) {
					addPort((BendPoint) o);
					return;
				}
				continue;
			}
			if (o instanceof EdgeLabel) {
				if (hitBend((EdgeLabel) o, x, y)) {
					addBend((EdgeLabel) o);
					return;
				}
				continue;
			}
			if (o instanceof NodeLabel) {
				if (hitSection((NodeLabel) o, x, y)) {
					addSection((NodeLabel) o);
					return;
				}
				continue;
			}
			if (o instanceof HandleItem && hitHandle((HandleItem) o, x, y)) {
				addHandle((HandleItem) o);
				return;
			}
		}
	}

	/**
	 * Tests v against each type in turn. Without flowFlag, the first type v belongs to decides
	 * everything: a hit is added and a miss returns. With flowFlag, a hit falls through to the
	 * later type checks, so an object of several types can enter several lists, but any miss still
	 * returns at once.
	 */
	private void collectObject(Graph g, Object v, double x, double y) {
		boolean flowFlag = Cell.flowFlag;

		if (v instanceof Edge2) {
			if (!hitNode(g.getHolder((Edge2)v), x, y)) {
				return;
			}
			addNode((Edge2)v);
			if (!flowFlag)
				return;
		}
		if (v instanceof Node2) {
			if (!hitNodeGroup(g.getCell((Node2) v), x, y))
				return;
			addEdge((Node2) v);
			if (!flowFlag)
				return;
		}
		if (v instanceof BoundsAnchor) {
			if (!hitLabel((BoundsAnchor) v, x, y))
				return;
			addLabel((BoundsAnchor) v);
			if (!flowFlag)
				return;
		}
		if (v instanceof BendPoint) {
			if (!hitPort((BendPoint) v, x, y))
				return;
			addPort((BendPoint) v);
			if (!flowFlag)
				return;
		}
		if (v instanceof EdgeLabel) {
			if (!hitBend((EdgeLabel) v, x, y))
				return;
			addBend((EdgeLabel) v);
			if (!flowFlag)
				return;
		}
		if (v instanceof NodeLabel) {
			if (!hitSection((NodeLabel) v, x, y))
				return;
			addSection((NodeLabel) v);
			if (!flowFlag)
				return;
		}
		if (v instanceof HandleItem && hitHandle((HandleItem) v, x, y)) {
			addHandle((HandleItem) v);
		}
	}

	public boolean hasItems() {
		return !items.isEmpty();
	}

	/**
	 * True only when at least two hits were kept, across all types together.
	 */
	public boolean hasMany() {
		return (itemCount() > 1 ? true : false);
	}

	int itemCount() {
		return items.size();
	}

	public ItemIterator items() {
		return items.cursor();
	}

	public ItemIterator edges() {
		return edges.cursor();
	}

	public ItemIterator ports() {
		return ports.cursor();
	}

	public ItemIterator nodes() {
		return nodes.cursor();
	}

	public ItemIterator labels() {
		return labels.cursor();
	}

	public ItemIterator sections() {
		return sections.cursor();
	}

	public ItemIterator bends() {
		return bends.cursor();
	}

	public ItemIterator handles() {
		return handles.cursor();
	}

	public Object firstItem() {
		if (items.isEmpty())
			return null;
		return items.first();
	}

	/**
	 * The edges list is filled by addEdge, so this returns the first Node2 found by KIND_LABEL or
	 * by an iterator search; firstNode likewise returns the first Edge2.
	 */
	public Node2 firstEdge() {
		if (edges.isEmpty()) {
			return null;
		}
		return (Node2)edges.first();
	}

	public BendPoint firstPort() {
		if (ports.isEmpty()) {
			return null;
		}
		return (BendPoint) ports.first();
	}

	public Edge2 firstNode() {
		if (nodes.isEmpty())
			return null;
		return (Edge2)nodes.first();
	}

	public NodeLabel firstSection() {
		if (sections.isEmpty())
			return null;
		return (NodeLabel) sections.first();
	}

	public EdgeLabel firstBend() {
		if (bends.isEmpty())
			return null;
		return (EdgeLabel) bends.first();
	}

	public BoundsAnchor firstLabel() {
		if (labels.isEmpty())
			return null;
		return (BoundsAnchor) labels.first();
	}

	public HandleItem firstHandle() {
		if (handles.isEmpty())
			return null;
		return (HandleItem) handles.first();
	}

	public boolean hasHandles() {
		return !handles.isEmpty();
	}

	public boolean hasLabels() {
		return !labels.isEmpty();
	}

	public boolean hasBends() {
		return !bends.isEmpty();
	}

	public boolean hasSections() {
		return !sections.isEmpty();
	}

	public boolean hasEdges() {
		return !edges.isEmpty();
	}

	public boolean hasNodes() {
		return !nodes.isEmpty();
	}

	public boolean hasPorts() {
		return !ports.isEmpty();
	}

	/**
	 * With two or more items, a new selection re-tests the items after the first and keeps every
	 * hit, then tests the first item last. If all of them still hit at (x, y), the old first item
	 * moves to the end, so repeated calls rotate which item firstItem returns. With zero or one
	 * item, this selection is returned unchanged.
	 */
	public HitSelection hitAt(Graph g, double x, double y) {
		if (itemCount() > 1) {
			Object o = firstItem();
			Iterator items1 = items.iterator();
			items1.next();
			HitSelection s = new HitSelection(g, items1, x, y, false);
			s.collectObject(g, o, x, y);
			return s;
		}
		return this;
	}

	/**
	 * Compares the items as sets in both directions, so order and duplicates are ignored; a null
	 * argument gives false.
	 */
	public boolean sameItems(HitSelection s) {
		if (s == null) {
			return false;
		}
		HashSet s1 = new HashSet(items);
		s1.removeAll(s.items);
		if (!s1.isEmpty()) {
			return false;
		}
		s1 = new HashSet(s.items);
		s1.removeAll(items);
		return s1.isEmpty();
	}

	/**
	 * Clears all lists, then makes two passes over the seven arguments: the first counts valid
	 * kinds and the second copies them in order, keeping duplicates. For example, (3, -1, 0, -1,
	 * -1, -1, -1) gives kinds {3, 0}.
	 */
	private void initKinds(int k0, int k1, int k2, int k3, int k4, int k5, int k6) {
		boolean flowFlag = Cell.flowFlag;

		labels = new EventList();
		nodes = new EventList();
		edges = new EventList();
		ports = new EventList();
		bends = new EventList();
		sections = new EventList();
		handles = new EventList();
		items = new EventList();
		int[] ik = { k0, k1, k2, k3, k4, k5, k6 };
		int l = 0;
		for (int i = 0; i < ik.length; i++) {
			switch (ik[i]) {
				case KIND_NODE:
				case KIND_EDGE:
				case KIND_PORT:
				case KIND_BEND:
				case KIND_LABEL:
				case KIND_SECTION:
				case KIND_HANDLE:
					l++;
					break;
			}
			// With flowFlag set, only the first argument is examined, so at most one kind is kept.
			if (flowFlag)
				break;
		}
		kinds = new int[l];
		l = 0;
		for (int i = 0; i < ik.length; i++) {
			switch (ik[i]) {
				case KIND_NODE:
				case KIND_EDGE:
				case KIND_PORT:
				case KIND_BEND:
				case KIND_LABEL:
				case KIND_SECTION:
				case KIND_HANDLE:
					kinds[l++] = ik[i];
					break;
			}
			if (flowFlag)
				break;
		}
	}

	/** The first node hit (nodes are kept in the list the edge accessors read). */
	public Node2 node() { return firstEdge(); }
}
