package app.editor;

import app.graph.Node2;
import java.util.Collection;

/**
 * Visits pairs of nodes and lets the subclass add the snap lines of each pair.
 */
abstract class AbstractSnapLineCollector {
	/** Adds the snap lines of one pair; minX and maxX bound the x range the lines matter in. */
	protected abstract void addSnapLines(Node2 source, Node2 target, boolean forResize, double minX, double maxX);

	/** Visits every pair of distinct nodes of the collection once, the earlier node as source. */
	void addSnapLines(Collection nodes, boolean forResize, double minX, double maxX) {
		Object[] a = nodes.toArray();
		for (int i = 0; i < a.length; i++)
			for (int j = i + 1; j < a.length; j++) addSnapLines((Node2) a[i], (Node2) a[j], forResize, minX, maxX);
	}
}
