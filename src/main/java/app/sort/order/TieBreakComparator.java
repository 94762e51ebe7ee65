/*
 * Orders edges by a fixed chain of per-index arrays in a shared GraphState: source node rank, edge
 * group, positive edge flag, target node rank, edge weight and positive edge level. Each array is
 * consulted only when every earlier one ties.
 */
package app.sort.order;

import app.graph.Edge2;
import app.util.IntCompare;

import java.util.Comparator;

class TieBreakComparator implements Comparator {

	private final GraphState graph;

	TieBreakComparator(GraphState g) {
		graph = g;
	}

	public int compare(Object o1, Object o2) {
		int comp;
		Edge2 e1 = (Edge2) o1;
		Edge2 e2 = (Edge2) o2;

		comp = IntCompare.compare(graph.nodeRank[e1.getSource().getIndex()], graph.nodeRank[e2.getSource().getIndex()]);

		if (comp != 0)
			return comp;

		comp = IntCompare.compare(graph.edgeGroup[e1.getIndex()], graph.edgeGroup[e2.getIndex()]);

		if (comp != 0)
			return comp;

		int flag1 = graph.edgeFlag[e1.getIndex()];
		int flag2 = graph.edgeFlag[e2.getIndex()];

		// Edges with a positive flag come first, ordered by flag value; all zero or negative flags
		// count as equal and fall through to the next key.
		if (flag1 > 0) {
			if (flag2 > 0) {
				return IntCompare.compare(flag1, flag2);
			} else {
				return -1;
			}
		} else {
			if (flag2 > 0) {
				return 1;
			}
		}

		comp = IntCompare.compare(graph.nodeRank[e1.getTarget().getIndex()],
				graph.nodeRank[e2.getTarget().getIndex()]);

		if (comp != 0)
			return comp;

		comp = IntCompare.compare(graph.edgeWeight[e1.getIndex()], graph.edgeWeight[e2.getIndex()]);

		if (comp != 0)
			return comp;

		int level1 = graph.edgeLevel[e1.getIndex()];
		int level2 = graph.edgeLevel[e2.getIndex()];

		// Same rule as the flag: positive levels first and ascending, while zero or negative
		// levels tie.
		if (level1 > 0) {
			if (level2 > 0) {
				return IntCompare.compare(level1, level2);
			} else {
				return -1;
			}
		} else {
			if (level2 > 0) {
				return 1;
			}
		}

		return 0;
	}
}
