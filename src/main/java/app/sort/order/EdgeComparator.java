/*
 * Orders edges by their target nodes alone, passing both targets and the order given at
 * construction to NodeOrder.compareNodes.
 */
package app.sort.order;

import app.graph.Edge2;
import app.graph.Node2;

import java.util.Comparator;

class EdgeComparator implements Comparator {

	private final NodeOrder order;

	EdgeComparator(NodeOrder order) {
		this.order = order;
	}

	public int compare(Object o1, Object o2) {
		Node2 t1 = ((Edge2) o1).getTarget();
		Node2 t2 = ((Edge2) o2).getTarget();
		return NodeOrder.compareNodes(order, t1, t2);
	}
}
