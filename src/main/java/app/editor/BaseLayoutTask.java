package app.editor;

import app.data.KeyAccessor;
import app.data.LayoutSpec;
import app.data.ValueAccessor;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.util.Random;

/**
 * A layout run on a graph. {@link #initialize} gathers the value of every node and edge under its
 * key; {@link #execute} shows the result: the snapshot's effect, the overlay in the view, and
 * repainted views.
 */
class BaseLayoutTask {
	/** A step run on the prepared state. */
	interface PostProcessor {
		void apply(LayoutState state);
	}

	final Overlay overlay;

	final Graph graph;

	final KeyAccessor nodeKeys, edgeKeys;

	final ValueAccessor nodeValues, edgeValues;

	/** Prepares the state. */
	final LayoutSpec layouter;

	final Snapshotable snapshot;

	final long seed;

	final LayoutOptions options;

	final GraphView view;

	LayoutState layoutState;

	/** Runs after the layouter; null for none. */
	PostProcessor postProcessor;

	BaseLayoutTask(Overlay overlay, Graph graph, KeyAccessor nodeKeys, KeyAccessor edgeKeys, ValueAccessor nodeValues,
			ValueAccessor edgeValues, LayoutSpec layouter, Snapshotable snapshot, long seed, LayoutOptions options,
			GraphView view) {
		this.overlay = overlay;
		this.graph = graph;
		this.nodeKeys = nodeKeys;
		this.edgeKeys = edgeKeys;
		this.nodeValues = nodeValues;
		this.edgeValues = edgeValues;
		this.layouter = layouter;
		this.snapshot = snapshot;
		this.seed = seed;
		this.options = options;
		this.view = view;
	}

	/** Files the value of every node, then every edge, under its key, and seeds the random numbers. */
	void initialize(LayoutState state) {
		state.random = new Random(seed);
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) state.values.put(nodeKeys.keyOf(c.node()), nodeValues.valueOf(c.node()));
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) state.values.put(edgeKeys.keyOf(c.edge()), edgeValues.valueOf(c.edge()));
	}

	public void execute() {
		if (snapshot != null) snapshot.onAttach();
		if (view != null && overlay != null) view.addDrawable(overlay);
		graph.updateViews();
	}
}
