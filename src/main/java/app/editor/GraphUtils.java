/*
 * Static helpers that select and test graph elements and gather nodes and bend points around group
 * nodes. matches and setSelected route a plain object to the graph's per-type method. The select
 * helpers mark a node together with the bends of its owned edges. collectComponents walks each
 * node and its group chain through a Model and calls visitNeighbors to recurse into children, with
 * one shared visit array stopping repeat visits.
 */
package app.editor;

import app.layout.Model;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.DataMap;
import app.graph.NodeList;
import app.util.Predicate;

/**
 * Utility class containing various static methods helping to setup, and
 * manipulate graphs.
 */
public abstract class GraphUtils {
	
	/* do not allow this class being instantiated */
	private GraphUtils() {
	}
	
	/**
	 * Tests whether or not a given element is considered a member of a given
	 * graph by delegating to specific matching methods depending on the actual
	 * type of the element.
	 * @return true if the given object is a node, an edge, a bend, a reference
	 * or a port matched by the graph.
	 */
	public static boolean matches(final Graph graph,final Object ref) {
		// Each clause tests the type before casting, so null or an object of none of the five
		// types yields false without calling the graph.
		return ref instanceof Node2 && graph.nodeMatches((Node2)ref)
			|| ref instanceof Edge2 && graph.edgeMatches((Edge2)ref)
			|| ref instanceof BendPoint && graph.bendMatches((BendPoint)ref)
			|| ref instanceof AbstractLabel && graph.refMatches((AbstractLabel)ref)
			|| ref instanceof EdgePort && graph.portMatches((EdgePort)ref);
	}
	
	/**
	 * Null and objects of other types are ignored, and at most one setter is called, chosen by the
	 * first instanceof that matches.
	 */
	public static void setSelected(final Graph graph,final Object ref, final boolean flag) {
		if (ref instanceof Node2) {
			graph.setNodeSelected((Node2)ref, flag);
		} else if (ref instanceof Edge2) {
			graph.setEdgeSelected((Edge2)ref, flag);
		} else if (ref instanceof BendPoint) {
			graph.setBendSelected((BendPoint)ref, flag);
		} else if (ref instanceof AbstractLabel) {
			graph.setRefSelected((AbstractLabel)ref, flag);
		} else if (ref instanceof EdgePort) {
			graph.setPortSelected((EdgePort)ref, flag);
		}
	}
	
	//-- select methods
	public static void selectAllNodes(final Graph graph) {
		// Each node is passed on, so the bends of an edge between two nodes are set twice, to the
		// same value.
		for (NodeCursor nc = graph.nodeCursor(); nc.ok(); nc.advance()) {
			final Node2 node = nc.current();
			selectNodeWithEdges(graph, node);
		}
	}

	public static void selectNodeWithEdges(final Graph graph, final Node2 node) {
		graph.setNodeSelected(node, true);
		for (EdgeCursor ec = node.edges(); ec.ok(); ec.advance()) {
			final Edge2 edge = ec.current();
			// Only owned edges have their bends selected, and the edge itself is not marked here.
			if (edge.isOwned()) {
				final EdgeLabelLayoutHolder drawable = graph.realizerOf(edge);
				for (BendCursor cur = drawable.itemCursor(); cur.ok(); cur.advance()) {
					final BendPoint ref = cur.current();
					graph.setBendSelected(ref, true);
				}
			}
		}
	}

	public static void deselectNodeWithEdges(final Graph graph, final Node2 node) {
		graph.setNodeSelected(node, false);
		for (EdgeCursor ec = node.edges(); ec.ok(); ec.advance()) {
			final Edge2 edge = ec.current();
			// Mirrors selectNodeWithEdges with false, so the bends of an owned edge are cleared
			// even if the node at its other end stays selected.
			if (edge.isOwned()) {
				final EdgeLabelLayoutHolder drawable = graph.realizerOf(edge);
				for (BendCursor cur = drawable.itemCursor(); cur.ok(); cur.advance()) {
					final BendPoint ref = cur.current();
					graph.setBendSelected(ref, false);
				}
			}
		}
	}

	public static DataMap createCompositeView(final Graph graph) {
		// Joins a node-level view and a data sink over the same graph into one map.
		return new CompositeDataMap(createView(graph), createSink(graph));
	}
	
	public static DataMap createView(final Graph graph) {
		return new GraphNodeData(graph);
	}
	
	public static DataHolder createSink(final Graph graph) {
		return new GraphDataHolder(graph);
	}
	
	public static void selectRelated(
			final Graph graph, final NodeList out1, final NodeList out2, final BendPointList context) {
		// out1 receives children of visited groups that the first predicate rejects, out2 receives
		// group-chain members it rejects, and context receives bends of inner edges that the
		// second predicate rejects.
		collectComponents(graph, new SelectedNodeFilter(graph), new SelectedBendFilter(graph), out1, out2, context);
	}
	
	static void collectComponents(final Graph graph,
			final Predicate edgeFilter, final Predicate refFilter,
			final NodeList graphComponent,
			final NodeList notIncluded, final BendPointList refCollector) {	
		// Without a Model for this graph nothing is collected and the output lists stay as passed.
		final Model struct = Model.forGraph(graph);
		if (struct == null)
			return;
		// Indexed by node.index(), so each node index reached here must lie below nodeCount.
		final boolean[] visit = new boolean[graph.nodeCount()];
		
		for (NodeCursor p = graph.nodeCursor(); p.ok(); p.advance()) {
			Node2 current = p.current(); 
			
			//if it is included
			while (edgeFilter.test(current)) {
				// The enclosing while ends in break, so its body runs at most once per node and
				// acts as an if on the predicate.
				if (struct.isGroup(current)) {					
					if (!visit[current.index()]) {
						visitNeighbors(struct, graph, edgeFilter, refFilter, current, current, graphComponent, refCollector, visit);
					}
				 }

				// nextInGroup links group nodes into a chain, and the inner loop follows it from
				// the accepted node.
				Node2 next = struct.nextInGroup(current);
				
				// follow the chain while it stays in this graph and is unvisited
				while (struct.isGroup(next)) {
					current = next;
					// Stops at the first node from another graph or one already visited, so each
					// chain member is handled once.
					if (current.getGraph() != graph || visit[current.index()]) {
						break;
					}
					// A chain member the predicate rejects is recorded, but its children are not
					// visited.
					if (!edgeFilter.test(current)) {
						notIncluded.add(current);
					} else {
						visitNeighbors(struct, graph, edgeFilter, refFilter, current, current, graphComponent, refCollector, visit);
					}

					visit[current.index()] = true;
					next = struct.nextInGroup(current);
				}
				break;
			}

		}
	}

	/**
	 * Recurses depth first through the children of current, keeping context fixed as the root for
	 * the ancestor test on edge ends.
	 */
	private static void visitNeighbors(
		final Model struct,
		final Graph graph,
		final Predicate edgeFilter,
		final Predicate refFilter,
		final Node2 context,
		final Node2 current,
		final NodeList proximity,
		final BendPointList refCollector,
		/*out*/ final boolean[] visit) {
			
		NodeCursor children = struct.childrenOf(current);
		
		while (children.ok()) {
			Node2 child = children.current();
			if (proximity != null) {
				// A child is added only once and only when the predicate rejects it; accepted
				// children are neither added nor marked.
				if (!visit[child.index()] && !edgeFilter.test(child)) {
					proximity.add(child);
					visit[child.index()] = true;
				}
			}
			if (struct.isGroup(child)) {
				visitNeighbors(struct, graph, edgeFilter, refFilter, context, child, proximity, refCollector, visit);
			}
			if (refCollector != null) {
				// Example: with context G, an edge from child A to a node B inside G adds its
				// rejected bends, while an edge from A to a node outside G is skipped.
				for (Edge2 e = child.firstEdge(); e != null; e = e.nextEdge()) {
					EdgeLabelLayoutHolder view = graph.realizerOf(e);
					if (view.degree() <= 0) {
						continue;
					}
					final Node2 opposite = e.opposite(child);
					if (!struct.isAncestor(context, opposite)) {
						continue;
					}
					for (BendCursor cc = view.itemCursor(); cc.ok(); cc.advance()) {
						if (!refFilter.test(cc.current())) {
							refCollector.add(cc.current());
						}
					}
				}
			}
			children.advance();
		}
	}

	/**
	 * Returns true for a graph with no edges and stops at the first matching edge.
	 */
	public static boolean noEdgesMatching(final Graph graph) {
		for (EdgeCursor ec = graph.edgeCursor(); ec.ok(); ec.advance()) {
			if (graph.edgeMatches(ec.current())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true for a graph with no nodes and stops at the first matching node.
	 */
	public static boolean noNodesMatching(final Graph graph) {
		for (NodeCursor nc = graph.nodeCursor(); nc.ok(); nc.advance()) {
			if (graph.nodeMatches(nc.current())) {
				return false;
			}
		}
		return true;
	}

}
