package app.layout.index;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing information of a partition cell: the passages of edges that already run through it.
 */
final class CellInfo {
	private final List costs = new ArrayList();

	void addCost(EdgePassage cost) { costs.add(cost); }

	/** The EdgePassage entries. */
	List getCosts() { return costs; }
}
