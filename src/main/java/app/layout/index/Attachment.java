package app.layout.index;

/**
 * Where a run of edge segments meets the border of a cell: the side and the crossing point as a
 * track; both null inside the cell.
 */
final class Attachment {
	final Side side;
	final Track track;

	Attachment(Side side, Track track, RouterMarker tag) {
		this.side = side;
		this.track = track;
	}
}
