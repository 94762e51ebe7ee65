package app.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors the node (type 1) or edge (type 2) selection of a graph: the items gathered since the
 * last commit become the committed selection.
 */
class SelectionMirror {
	private final Graph graph;

	/** 1 mirrors nodes, 2 mirrors edges. */
	final int mode;

	private final int limit;

	private boolean enabled = true;

	private final List<Object> items = new ArrayList<>();

	private List<Object> committed = new ArrayList<>();

	SelectionMirror(Graph graph, int mode, int limit) {
		this.graph = graph;
		this.mode = mode;
		this.limit = limit;
	}

	Graph getGraph() { return graph; }

	/** The delay in milliseconds before a selection change is mirrored. */
	int getLimit() { return limit; }

	int getType() { return mode; }

	/** An enabled mirror adds changed items; a disabled one is refilled from the graph. */
	boolean isEnabled() { return enabled; }

	void setEnabled(boolean enabled) { this.enabled = enabled; }

	void addNode(Object node) { items.add(node); }

	void addEdge(Object edge) { items.add(edge); }

	void clearNodes() { items.clear(); }

	void clearEdges() { items.clear(); }

	void commit() { committed = new ArrayList<>(items); }

	List<Object> getCommitted() { return committed; }
}
