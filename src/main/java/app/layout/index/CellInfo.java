package app.layout.index;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing information of a partition cell: the passages of edges that already run through it.
 */
final class CellInfo {
	private final List costs = new ArrayList();

	void addCost(EdgeCost cost) { costs.add(cost); }

	/** The EdgeCost entries. */
	List getCosts() { return costs; }
}
