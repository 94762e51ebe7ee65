package app.graph;

import app.editor.Graph;
import app.editor.GraphView;
import app.editor.Host;
import app.option.OptionBundle;
import app.strip.LayoutAlgorithm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the option-driven modules: a named module with options, created on first use by the
 * hook the subclass overrides, that runs on a graph. {@link #run(Graph)} calls the run hooks
 * inside one update bracket; the launchers run a layout algorithm on the graph.
 */
public abstract class AbstractModule {
	private final String name;

	private boolean enabled;

	private Graph graph;

	private OptionBundle options;

	/** The data maps that addKey replaced, latest last, per key. */
	private final Map<Object, List<DataMap>> saved = new HashMap<>();

	protected AbstractModule(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public String getModuleName() { return getName(); }

	/** Whether a run refreshes the graph's views before it starts; off by default. */
	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public void setGraph(Graph graph) { this.graph = graph; }

	public Graph getGraph() { return graph; }

	/** The view showing the graph, or null. */
	protected GraphView getGraphHost() {
		Host host = graph == null ? null : graph.getHost();
		return host instanceof GraphView ? (GraphView) host : null;
	}

	// options

	/** The module's options, built on first use by the first creation hook that gives some. */
	public OptionBundle getSettings() {
		if (options == null) {
			OptionBundle[] made = { createDefaultOptions(), createLayoutOptions(), getDefaultOptions(), buildParameters(), buildOptions() };
			for (OptionBundle o : made) if (options == null) options = o;
			if (options == null) options = new OptionBundle(name);
		}
		return options;
	}

	public OptionBundle getResourceBundle() { return getSettings(); }

	public OptionBundle getLayoutOptions() { return getSettings(); }

	public OptionBundle getOptionSet() { return getSettings(); }

	protected OptionBundle createDefaultOptions() { return null; }

	protected OptionBundle createLayoutOptions() { return null; }

	protected OptionBundle getDefaultOptions() { return null; }

	public OptionBundle buildParameters() { return null; }

	protected OptionBundle buildOptions() { return null; }

	// running

	/** Runs the module on the graph inside one update bracket and then repaints its view. */
	public void run(Graph graph) {
		setGraph(graph);
		graph.beginUpdate();
		try {
			if (enabled) graph.updateViews();
			run();
		} finally {
			graph.endUpdate();
		}
		GraphView view = getGraphHost();
		if (view != null) view.updateView();
	}

	/** Runs the hooks on the current graph: route, applyLayoutSettings, doLayout, applyCurrentOptions, initLayout, execute. */
	public void run() {
		route();
		applyLayoutSettings();
		doLayout();
		applyCurrentOptions();
		initLayout();
		execute();
	}

	public void reset() { onReset(); }

	protected void route() {}

	protected void applyLayoutSettings() {}

	protected void doLayout() {}

	protected void applyCurrentOptions() {}

	public void initLayout() {}

	public void execute() {}

	public void onReset() {}

	// launchers

	/** Runs the layout algorithm on the graph, when it accepts the graph. */
	protected void applyTo(LayoutAlgorithm layouter) {
		if (layouter.canLayout(graph)) layouter.doLayout(graph);
	}

	protected void launchLayouter(LayoutAlgorithm layouter) { applyTo(layouter); }

	protected void runLayout(LayoutAlgorithm layouter) { applyTo(layouter); }

	protected void applyLayout(LayoutAlgorithm layouter) { applyTo(layouter); }

	protected void runSegments(LayoutAlgorithm layouter) { applyTo(layouter); }

	// data maps

	/** Remembers the graph's data map under the key, so a caller may put its own there until removeKey. */
	protected void addKey(Graph g, Object key) { saved.computeIfAbsent(key, k -> new ArrayList<>()).add(g.getDataMap(key)); }

	/** Puts back the data map addKey remembered under the key (none if there was none). */
	protected void removeKey(Graph g, Object key) {
		List<DataMap> stack = saved.get(key);
		DataMap old = stack == null || stack.isEmpty() ? null : stack.remove(stack.size() - 1);
		if (old == null) g.removeDataMap(key); else g.setDataMap(key, old);
	}

	protected void backupDataProvider(Graph g, Object key) { addKey(g, key); }

	protected void restoreDataProvider(Graph g, Object key) { removeKey(g, key); }
}
