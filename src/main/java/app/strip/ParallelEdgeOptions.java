package app.strip;

/**
 * Settings of the parallel edge layout and the keys of its data maps: SELECTED_EDGES_KEY marks
 * the edges to lay out (all when none), MASTER_KEY the edges whose path the others follow.
 */
public class ParallelEdgeOptions {
	public static final Object SELECTED_EDGES_KEY = "ParallelEdgeOptions.SELECTED_EDGES";

	public static final Object MASTER_KEY = "ParallelEdgeOptions.MASTER";

	private boolean active, considerDirection, useAdaptiveLineDistance = true, joinsEnds;

	private double lineDistance = 10, joinDistance = 20;

	public ParallelEdgeOptions() {
	}

	/** Whether the edges that follow a leader are hidden while the core layout runs. */
	public boolean isActive() { return active; }

	public void setActive(boolean active) { this.active = active; }

	/** Whether only edges of the same direction count as parallel. */
	public boolean isConsiderDirection() { return considerDirection; }

	public void setConsiderDirection(boolean consider) { considerDirection = consider; }

	/** Whether the distance shrinks so that all parallel edges fit on the smaller end node. */
	public boolean isUseAdaptiveLineDistance() { return useAdaptiveLineDistance; }

	public void setUseAdaptiveLineDistance(boolean adaptive) { useAdaptiveLineDistance = adaptive; }

	public double getLineDistance() { return lineDistance; }

	public void setLineDistance(double d) { lineDistance = d; }

	/** Whether parallel edges meet their leader at its end points, leaving it at the join distance. */
	public boolean isJoinsEnds() { return joinsEnds; }

	public void setJoinsEnds(boolean joins) { joinsEnds = joins; }

	public double getJoinDistance() { return joinDistance; }

	public void setJoinDistance(double d) { joinDistance = d; }
}
