package app.layout.index;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cost term of the router's path search. The router installs it for a run, starts and
 * finalizes it per batch of edges, prepares and finishes it per edge, and sums what it reports:
 * entry penalties per candidate track of a step (costs) and a penalty per new state (getPenalty).
 * Both hook vocabularies lead to one another: install calls setup, uninstall reset, prepareFor
 * begin, costs applyReentryPenalty, which asks cost(state, cell, track, ..) per track.
 */
abstract class BaseCost {
	private LayoutContext context;
	private RouteContext route;
	private final Map traced = new HashMap();

	protected void install(LayoutContext context) {
		this.context = context;
		setup(context);
	}

	protected void setup(LayoutContext context) {
	}

	protected void uninstall() {
		reset();
		context = null;
		route = null;
	}

	protected void reset() {
	}

	protected void startRouting(RouteContext route) { this.route = route; }

	protected void prepareFor(RouteContext route) {
		this.route = route;
		begin(route);
	}

	protected void begin(RouteContext route) {
	}

	protected void finishRouting(RouteContext route) {
	}

	protected void finalizeRouting(RouteContext route) {
	}

	/** Adds further states the search of the current edge may start from. */
	protected void addGroupPaths(List startStates) {
	}

	protected double getPenalty(SearchState state) { return cost(state); }

	protected double cost(SearchState state) { return 0; }

	protected double cost(SearchState state, PartitionCell cell, Track track, EdgePassage passage, double base) { return 0; }

	/**
	 * Fills values with the penalty of entering the cell from the state over each track; passages
	 * are the passages of other edges on the tracks, others the costs so far.
	 */
	void costs(SearchState state, PartitionCell cell, Track[] tracks, EdgePassage[] passages, double[] values,
			double[] others) {
		applyReentryPenalty(state, (RoutingCell) cell, tracks, passages, values, others);
	}

	void applyReentryPenalty(SearchState state, RoutingCell cell, Track[] tracks, EdgePassage[] passages, double[] values,
			double[] others) {
		for (int i = 0; i < tracks.length; i++) values[i] = cost(state, cell, tracks[i], passages[i], others[i]);
	}

	RouteContext currentRoute() { return route; }

	LayoutContext context() { return context; }

	LayoutContext grid() { return context; }

	/** Adds the penalty to the total kept under its name; zero only when always is set. */
	void trace(String what, double penalty, boolean always) {
		if (always || penalty != 0) traced.merge(what, penalty, (a, b) -> (Double) a + (Double) b);
	}

	void recordPenalties(String what, double penalty, boolean always) { trace(what, penalty, always); }

	void recordPenalty(String what, double penalty, boolean always) { trace(what, penalty, always); }

	/** The total of the penalties traced under the name. */
	double traced(String what) {
		Object total = traced.get(what);
		return total == null ? 0 : (Double) total;
	}
}
