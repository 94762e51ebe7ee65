package app.layout.index;

import java.util.HashMap;
import java.util.Map;

/**
 * A routing item in two roles: the record of one routed path (its states in entry, and the
 * passage of the edge through the cell of each state), and a channel item with metrics per key
 * and an order and position among its channel's items.
 */
class Cell {
	PathList entry;
	int order, position;
	private final Map costs = new HashMap();
	private final Map metrics = new HashMap();

	Cell(PathList entry) {
		this.entry = entry;
	}

	/** The passage of the path's edge at the state, or null when the state is not on the path. */
	EdgePassage getCost(SearchState state) { return (EdgePassage) costs.get(state); }

	void setCost(SearchState state, EdgePassage cost) { costs.put(state, cost); }

	CellMetrics metrics(Object key) { return (CellMetrics) metrics.get(key); }

	void setMetrics(Object key, CellMetrics m) { metrics.put(key, m); }

	int getOrder() { return order; }

	int getPosition() { return position; }
}
