package app.strip;

import strip.LayoutGraph;

/**
 * A layout algorithm run on a layout graph.
 */
public interface LayoutAlgorithm {
	boolean canLayout(LayoutGraph graph);

	void doLayout(LayoutGraph graph);
}
