package strip;

import app.strip.LayoutAlgorithm;

/**
 * A layout stage that may run a core layout algorithm.
 */
public abstract class Layouter implements LayoutAlgorithm {
	private LayoutAlgorithm core;

	protected Layouter() {
	}

	protected Layouter(LayoutAlgorithm core) {
		this.core = core;
	}

	public LayoutAlgorithm coreLayouter() { return core; }

	public void setCoreLayouter(LayoutAlgorithm core) { this.core = core; }

	/** True when there is no core algorithm or it accepts the graph. */
	protected boolean canLayoutCore(LayoutGraph graph) { return core == null || core.canLayout(graph); }

	protected void doLayoutCore(LayoutGraph graph) {
		if (core != null) core.doLayout(graph);
	}
}
