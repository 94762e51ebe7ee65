package app.layout.index;

/**
 * A state of the router's path search: a partition cell entered over a track, with the state it
 * came from and the cost so far. States are equal when cell and track are.
 */
class SearchState {
	private final RoutingCell cell;
	private Track track;
	private SearchState predecessor;
	private double cost;
	private boolean closed;
	/** Where the search reached the cell: the point of the track nearest to where it came from. */
	app.geom.Point at;

	SearchState(RoutingCell cell, Track track, SearchState predecessor, double cost) {
		this.cell = cell;
		this.track = track;
		this.predecessor = predecessor;
		this.cost = cost;
	}

	SearchState(SearchState original) {
		this(original.cell, original.track, original.predecessor, original.cost);
		closed = original.closed;
		at = original.at;
	}

	SearchState getPredecessor() { return predecessor; }

	SearchState parent() { return predecessor; }

	void setPredecessor(SearchState predecessor) { this.predecessor = predecessor; }

	RoutingCell getNode() { return cell; }

	RoutingCell cell() { return cell; }

	RoutingCell getCell() { return cell; }

	/** The track over which the cell was entered; null for a start state. */
	Track getTrack() { return track; }

	Track track() { return track; }

	void setTrack(Track track) { this.track = track; }

	double getCost() { return cost; }

	void setCost(double cost) { this.cost = cost; }

	boolean isClosed() { return closed; }

	void setClosed(boolean closed) { this.closed = closed; }

	public boolean equals(Object o) {
		if (!(o instanceof SearchState)) return false;
		SearchState s = (SearchState) o;
		return s.cell == cell && (track == null ? s.track == null : track.equals(s.track));
	}

	/** From the cell alone, so a state keeps its hash when its track is narrowed. */
	public int hashCode() { return cell.hashCode(); }
}
