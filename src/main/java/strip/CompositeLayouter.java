package strip;

import app.strip.LayoutAlgorithm;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs layout stages one after the other, in the order they were added.
 */
public class CompositeLayouter implements LayoutAlgorithm {
	private final List<LayoutAlgorithm> stages = new ArrayList<>();

	public CompositeLayouter() {
	}

	public void add(LayoutAlgorithm stage) { stages.add(stage); }

	public boolean canLayout(LayoutGraph graph) {
		for (LayoutAlgorithm s : stages) if (!s.canLayout(graph)) return false;
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		for (LayoutAlgorithm s : stages) s.doLayout(graph);
	}
}
