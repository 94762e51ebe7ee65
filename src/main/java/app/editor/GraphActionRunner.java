package app.editor;

import app.graph.EdgeList;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeList;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The worker behind {@link GraphAction}. A run keeps the layout it finds (put back if a step
 * fails), backs the realizers up for undo, stores the nodes' boxes and the edges' bends in maps
 * and applies the maps to the graph. Each step goes through the action's hook, so a subclass
 * changes the layout by changing the maps or a step.
 */
class GraphActionRunner {
	private final GraphAction owner;

	/** The layout found at the start of the run: node boxes and edge bends. */
	private final Map<Object, Object> kept = new HashMap<>();

	private Graph keptGraph;

	GraphActionRunner(GraphAction owner) {
		this.owner = owner;
	}

	void run(Graph graph) {
		owner.storeListLayout(graph, owner.getNodeList(graph), owner.getEdgeList(graph), null, null);
		NodeList nodes = owner.getNodeLayout(graph);
		EdgeList edges = owner.getEdgeLayout(graph);
		Map nodeMap = new HashMap(), edgeMap = new HashMap();
		try {
			owner.storeLayout(graph, nodes, edges, nodeMap, edgeMap);
			owner.applyLayout(graph, nodes, edges, nodeMap, edgeMap);
		} catch (RuntimeException | Error ex) {
			owner.restoreLayout(graph, nodes, edges, nodeMap, edgeMap);
			throw ex;
		}
	}

	/** All nodes of the graph. */
	NodeList getNodeLayout(Graph graph) { return graph.nodeList(); }

	/** All edges of the graph. */
	EdgeList getEdgeLayout(Graph graph) {
		EdgeList edges = new EdgeList();
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) edges.add(c.edge());
		return edges;
	}

	List getNodeList(Graph graph) { return new ArrayList(getNodeLayout(graph)); }

	List getEdgeList(Graph graph) { return new ArrayList(getEdgeLayout(graph)); }

	/** Backs the realizers up for undo and stores each node's box and each edge's bends in the maps. */
	void storeLayout(Graph graph, NodeList nodes, EdgeList edges, Map nodeMap, Map edgeMap) {
		graph.backupRealizers(nodes.nodes());
		graph.backupRealizers(edges.edges());
		for (Object n : nodes) nodeMap.put(n, graph.getCell((Node2) n).getBounds());
		for (Object e : edges) edgeMap.put(e, graph.getPoints((Edge2) e));
	}

	void applyLayout(Graph graph, NodeList nodes, EdgeList edges, Map nodeMap, Map edgeMap) {
		owner.applyListLayout(graph, nodes, edges, nodeMap, edgeMap);
	}

	/**
	 * Gives each listed node its box from the node map. A node without one counts as new: the
	 * edges at new nodes keep their bends, the others get theirs from the edge map.
	 */
	void applyListLayout(Graph graph, List nodes, List edges, Map nodeMap, Map edgeMap) {
		HashSet fresh = new HashSet();
		for (Object n : nodes) {
			Rectangle2D box = (Rectangle2D) nodeMap.get(n);
			if (box == null) fresh.add(n); else graph.getCell((Node2) n).setFrame(box);
		}
		DataMap old = new NewNodeFilter(this, fresh);
		for (Object e : edges) {
			List bends = (List) edgeMap.get(e);
			if (bends != null && old.getBool(e)) graph.setPoints((Edge2) e, new EventList(bends));
		}
	}

	/** Keeps the layout of the listed nodes and edges, for {@link #restoreListLayout}. */
	void storeListLayout(Graph graph, List nodes, List edges) {
		kept.clear();
		keptGraph = graph;
		for (Object n : nodes) kept.put(n, graph.getCell((Node2) n).getBounds());
		for (Object e : edges) kept.put(e, graph.getPoints((Edge2) e));
	}

	void restoreLayout(Graph graph, NodeList nodes, EdgeList edges) {
		owner.restoreListLayout(graph, nodes, edges, null, null);
	}

	/** Puts the kept layout back on those of the listed nodes and edges that have one. */
	void restoreListLayout(List nodes, List edges) {
		for (Object n : nodes) if (kept.get(n) != null) keptGraph.getCell((Node2) n).setFrame((Rectangle2D) kept.get(n));
		for (Object e : edges) if (kept.get(e) != null) keptGraph.setPoints((Edge2) e, new EventList((List) kept.get(e)));
	}
}
