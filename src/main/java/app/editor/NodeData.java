package app.editor;

import app.graph.Node2;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ordering callback {@link app.layout.Model#sortAll} fills: the model visits nodes in its
 * order, then the list is sorted into that order. Nodes it did not visit go last, in their old
 * order.
 */
public class NodeData {
	private final List list;

	private final Map<Node2, Integer> ranks = new HashMap<>();

	public NodeData(DeleteSelectedAction owner, List list) {
		this.list = list;
	}

	/** Gives the node the next place, unless it has one. */
	public void visit(Node2 node) { ranks.putIfAbsent(node, ranks.size()); }

	/** Sorts the list by place (stable). */
	public void sort() {
		list.sort(Comparator.comparingInt(n -> ranks.getOrDefault(n, Integer.MAX_VALUE)));
	}
}
