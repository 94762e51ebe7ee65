package app.editor;

import strip.PortDataKeys;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.selection.SelectionModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <code>EdgeSelector</code> extends a selection of {@link Edge2}s to related
 * edges and their end nodes and passes the result on to the outer graph.
 * <p>
 * If the selector is {@link #isActive() active}, edges are related by the
 * values stored in the {@link DataMap}s keyed by
 * {@link #getStartKey() startKey} and {@link #getEndKey() endKey}.
 * Otherwise edges are related by walking along the edges adjacent to the
 * selected ones.
 */
public class EdgeSelector extends BaseRouter {

	/**
	 * Policy rule. Selects all {@link Edge2}s that have a common starting
	 * point or that share an end point.
	 */
	public static final byte BOTH_SIDES = EdgeSelector.FIRST_SIDE | EdgeSelector.SECOND_SIDE;

	/**
	 * Policy rule. Selects all {@link Edge2}s that are chained via their
	 * source target relation.
	 */
	public static final byte CHAINED = 1 << 2;

	/**
	 * Policy rule. Selects all {@link Edge2}s that have a common starting
	 * point.
	 */
	public static final byte FIRST_SIDE = 1;

	/**
	 * Policy rule. Selects all {@link Edge2}s that share an end point.
	 */
	public static final byte SECOND_SIDE = 1 << 1;

	private boolean active;

	/**
	 * Starts as BOTH_SIDES; setPolicy accepts only the four single constants, so the propagate
	 * methods can test CHAINED with == and the side bits with &.
	 */
	private byte policy = BOTH_SIDES;

	private Object startKey = PortDataKeys.START_KEY;

	private Object endKey = PortDataKeys.END_KEY;

	/**
	 * Creates a new EdgeSelector that operates on the selection model of the
	 * specified {@link Graph}.
	 * 
	 * @param graph The graph providing the data to operate on.
	 */
	public EdgeSelector(final Graph graph) {
		this(graph, graph.getSelectionModel());
	}

	/**
	 * Creates a new EdgeSelector that reacts to changes in the specified
	 * selection model and provides selection state for the graph of that
	 * selection model.
	 * 
	 * @param graph The graph providing the data to operate on.
	 * @param graph_selection The selection model to operate on.
	 */
	public EdgeSelector(final Graph graph, final SelectionModel graph_selection) {
		this(graph, graph_selection, graph_selection.getGraph());
	}

	/**
	 * Creates a new EdgeSelector that reacts to changes in the specified
	 * selection model and provides selection state for the specified outer
	 * graph.
	 * 
	 * @param graph The graph providing the data to operate on.
	 * @param graph_selection The selection model to operate on.
	 * @param outer_graph The graph to update if the selection changes.
	 */
	public EdgeSelector(final Graph graph, final SelectionModel graph_selection, final Graph outer_graph) {
		super(graph, graph_selection, outer_graph);
	}

	/**
	 * Provides the status of this <code>EdgeSelector</code>.
	 * 
	 * @return true if enabled; false otherwise.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Provides the policy rule to apply during edge selection.
	 * 
	 * @return One of BOTH_SIDES, CHAINED, SECOND_SIDE, or FIRST_SIDE.
	 * @see #getStartKey()
	 * @see #getEndKey()
	 */
	public byte getPolicy() {
		return policy;
	}

	/**
	 * Provides the <code>DataMap</code> key that was specified as
	 * the designated chained <i>start</i> key.
	 * 
	 * @return The <code>DataMap</code> key that was specified as
	 *			the designated chained source key.
	 * @see #getEndKey()
	 * @see #getPolicy()
	 */
	public Object getStartKey() {
		return startKey;
	}

	/**
	 * Activates or inactivates this <code>EdgeSelector</code>.
	 * 
	 * @param active <code>true</code> to activate; <code>false</code>
	 *			otherwise.
	 */
	public void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * Defines the policy attribute of this EdgeSelector to control the
	 * selection of elements. In particular, policy specifies which edges
	 * are taken into account to propagate edge selection.
	 * 
	 * @param policy One of BOTH_SIDES, CHAINED, SECOND_SIDE, or FIRST_SIDE.
	 * @see #setEndKey(Object)
	 * @see #setStartKey(Object)
	 * @throws IllegalArgumentException If policy is unsupported.
	 */
	public void setPolicy(final byte policy) {
		// Combinations such as CHAINED | FIRST_SIDE are rejected here, because they match no case
		// label.
		switch (policy) {
		case BOTH_SIDES:
		case CHAINED:
		case SECOND_SIDE:
		case FIRST_SIDE:
			this.policy = policy;
			break;
		default:
			throw new IllegalArgumentException("Unsupported policy: " + policy);
		}
	}

	/**
	 * Designates the <code>DataMap</code> key to be used for chained edge
	 * traversal.
	 * 
	 * @see #getStartKey()
	 * @see #setEndKey(Object)
	 */
	public void setStartKey(final Object key) {
		startKey = key;
	}

	/**
	 * Propagates the edge selection, using the data maps if this selector is
	 * active and the adjacent edges otherwise.
	 */
	@Override protected void propagate() {
		// When active, edges are related through the data-map values. When inactive, the method
		// named propagateChainedEdges walks adjacent edges for every policy.
		if (isActive()) {
			propagateFromSelection();
		} else {
			propagateChainedEdges();
		}
	}

	/**
	 * Provides the <code>DataMap</code> key that was specified as
	 * the designated chained <i>end</i> key.
	 * 
	 * @return Object The <code>DataMap</code> key that was specified as
	 *			the designated chained end key.
	 * @see #getStartKey()
	 * @see #getPolicy()
	 */
	public Object getEndKey() {
		return endKey;
	}

	/**
	 * Collects the edges whose data map values match those of the selected
	 * edges and propagates them together with their end nodes.
	 */
	void propagateFromSelection() {
		// With no selected edges, outer.select is never called, so the outer selection is left as
		// it was.
		if (selectedEdges.isEmpty()) {
			return;
		}
		final Set propagated_nodes = new HashSet();
		final Set propagated_edges = new HashSet();
		// The selected edges and their end nodes are always part of the result, even when a data
		// map is missing or nothing matches.
		for (final Iterator iter = selectedEdges.iterator(); iter.hasNext();) {
			final Edge2 e = (Edge2) iter.next();
			propagated_edges.add(e);
			propagated_nodes.add(e.source());
			propagated_nodes.add(e.target());
		}
		final Graph g = getGraph();

		// ------------- Chained propagation ----------------- //
		if (policy == CHAINED) {
			final DataMap startKeys = g.getDataMap(getStartKey());
			final DataMap endKeys = g.getDataMap(getEndKey());
			// If either data map is absent, only the selection itself is passed on.
			if (startKeys != null && endKeys != null) {
				final Map startToEdges = new HashMap();
				indexByKey(startKeys, startToEdges);
				final Map endToEdges = new HashMap();
				indexByKey(endKeys, endToEdges);
				if (!startToEdges.isEmpty() && !endToEdges.isEmpty()) {
					final Collection matchedEdges = new HashSet();
					final Iterator localEdges = localEdgeIterator();
					while (localEdges.hasNext()) {
						// The set is reused for each local edge. Clearing it keeps one edge's
						// matches from narrowing the next edge's start group.
						matchedEdges.clear();
						final Edge2 e = (Edge2) localEdges.next();
						// An edge matches only if it has both the same start value and the same
						// end value as the local edge. Example: start A gives {e1, e2} and end B
						// gives {e2, e3}, so only e2 matches.
						Object key = startKeys.get(e);
						if (key != null) {
							matchedEdges.addAll((Collection) startToEdges.get(key));
						}
						key = endKeys.get(e);
						if (key != null) {
							matchedEdges.retainAll((Collection) endToEdges.get(key));
						} else {
							// A local edge with no end value matches nothing, even if it has a
							// start value.
							matchedEdges.clear();
						}
						Edge2 foundE = null;
						for (final Iterator matchIter = matchedEdges.iterator(); matchIter.hasNext();) {
							foundE = (Edge2) matchIter.next();
							propagated_edges.add(foundE);
							propagated_nodes.add(foundE.source());
							propagated_nodes.add(foundE.target());
						}
					}
				}
			}
			outer.select(propagated_nodes, propagated_edges);
			return;
		}

		// ------------- Otherwise check collateral edges ----------------- //

		if ((policy & FIRST_SIDE) == FIRST_SIDE) {
			final DataMap startKeys = g.getDataMap(getStartKey());
			if (startKeys != null) {
				final Map startToEdges = new HashMap();
				indexByKey(startKeys, startToEdges);
				collectMatches(startKeys, startToEdges, propagated_edges, propagated_nodes);
			}
		}

		if ((policy & SECOND_SIDE) == SECOND_SIDE) {
			final DataMap endKeys = g.getDataMap(getEndKey());
			if (endKeys != null) {
				final Map endToEdges = new HashMap();
				indexByKey(endKeys, endToEdges);
				collectMatches(endKeys, endToEdges, propagated_edges, propagated_nodes);
			}
		}

		outer.select(propagated_nodes, propagated_edges);
	}

	/**
	 * Stores all edges of the graph grouped by the value given in
	 * <code>data_map.get( edge )</code> in <code>index</code> for later
	 * lookup by that value.
	 */
	void indexByKey(final DataMap data_map, final Map index) {
		Collection entries = null;
		Object key = null;
		// Every edge of the graph is indexed, not only local ones. Edges whose value is null are
		// left out, and edges with equal values share one list.
		for (final EdgeCursor ec = getGraph().edges(); ec.ok(); ec.next()) {
			final Edge2 e = ec.edge();
			key = data_map.get(e);
			if (key != null) {
				entries = (Collection) index.get(key);
				if (entries == null) {
					entries = new ArrayList();
					index.put(key, entries);
				}
				entries.add(e);
			}
		}
	}

	/**
	 * Collects edges and nodes by matching the values obtained from
	 * <code>data_map.get(selectedEdge)</code> against the keys of
	 * <code>index</code>.
	 * All matched edges and their associated nodes are added to the parameters
	 * you provide for <code>edges</code> and <code>nodes</code>.
	 */
	void collectMatches(final DataMap data_map, final Map index, final Collection edges, final Collection nodes) {
		// An empty index can match nothing, so the local edges are not iterated.
		if (!index.isEmpty()) {
			final Iterator iterator = localEdgeIterator();
			while (iterator.hasNext()) {
				Edge2 e = null;
				Collection matches = null;
				e = (Edge2) iterator.next();
				final Object value = data_map.get(e);
				if (value != null) {
					matches = (Collection) index.get(value);
					for (final Iterator matchIter = matches.iterator(); matchIter.hasNext();) {
						e = (Edge2) matchIter.next();
						edges.add(e);
						nodes.add(e.source());
						nodes.add(e.target());
					}
				}
			}
		}
	}

	/**
	 * Collects edges and nodes by walking along the edges adjacent to the
	 * selected edges.
	 */
	void propagateChainedEdges() {
		if (selectedEdges.isEmpty()) {
			return;
		}

		final Collection propagated_nodes = new HashSet();
		final Collection propagated_edges = new HashSet();

		// Inactive CHAINED collects every edge running from the selected edge's source to its
		// target. The selected edge is one of them, so it is added by the scan itself.
		if (policy == CHAINED) {
			for (final Iterator edges = selectedEdges.iterator(); edges.hasNext();) {
				final Edge2 edge = (Edge2) edges.next();
				final Node2 source = edge.source();
				final Node2 target = edge.target();
				propagated_nodes.add(source);
				propagated_nodes.add(target);

				// collect all edges running from source to target, scanning
				// the end node with fewer adjacent edges
				if (source.outDegree() < target.inDegree()) {
					for (final EdgeCursor traversal = source.outEdges(); traversal.ok(); traversal.next()) {
						final Edge2 collect_candidate = traversal.edge();
						if (collect_candidate.target() == target) {
							propagated_edges.add(collect_candidate);
						}
					}
				} else {
					for (final EdgeCursor traversal = target.inEdges(); traversal.ok(); traversal.next()) {
						final Edge2 collect_candidate = traversal.edge();
						if (collect_candidate.source() == source) {
							propagated_edges.add(collect_candidate);
						}
					}
				}
			}
		} else {
			for (final Iterator edges = selectedEdges.iterator(); edges.hasNext();) {
				final Edge2 edge = (Edge2) edges.next();
				propagated_edges.add(edge);
				propagated_nodes.add(edge.source());
				propagated_nodes.add(edge.target());

				// Adds every edge leaving the selected edge's source, plus each one's target.
				if ((policy & FIRST_SIDE) == FIRST_SIDE) {
					for (EdgeCursor traversal = edge.source().outEdges(); traversal.ok(); traversal.next()) {
						final Edge2 second_order = traversal.edge();
						propagated_edges.add(second_order);
						propagated_nodes.add(second_order.target());
					}
				}

				// Adds every edge entering the selected edge's target, plus each one's source.
				if ((policy & SECOND_SIDE) == SECOND_SIDE) {
					for (EdgeCursor traversal = edge.target().inEdges(); traversal.ok(); traversal.next()) {
						final Edge2 second_order = traversal.edge();
						propagated_edges.add(second_order);
						propagated_nodes.add(second_order.source());
					}
				}
			}
		}

		outer.select(propagated_nodes, propagated_edges);
	}

	/**
	 * Defines the <code>DataMap</code> key to be used for chained edge
	 * traversal.
	 * 
	 * @see #getEndKey()
	 * @see #setStartKey(Object)
	 */
	public void setEndKey(final Object key) {
		endKey = key;
	}
}
