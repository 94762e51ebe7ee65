package app.layout;

import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;

/**
 * The layout graph as the edge router sees it.
 */
public interface RoutableGraph {
	DataMap getDataProvider(Object key);

	void addDataProvider(Object key, DataMap map);

	void removeDataProvider(Object key);

	EdgeCursor edges();

	void resetEdge(Edge2 edge);

	strip.Edge getEdgeLayout(Edge2 edge);
}
