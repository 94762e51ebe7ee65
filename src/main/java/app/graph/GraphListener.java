package app.graph;

/**
 * Receives the changes of a graph.
 */
public interface GraphListener {
	void onGraphEvent(GraphEvent event);
}
