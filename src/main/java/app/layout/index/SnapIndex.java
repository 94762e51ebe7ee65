/*
 * Works out which port candidates an edge may use at its source and at its target. The constructor
 * gathers candidates from the graph's data map and port constraints, drops ports the end node's
 * PortRegistry marks as used, keeps the fixed ones and caches their absolute positions. During
 * routing, findCandidates narrows a side's list to ports fitting the end cells and the track, and
 * register and unregister record or release them. Index 0 is the source side and index 1 the
 * target side.
 */
package app.layout.index;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.Node2;
import strip.LayoutGraph;
import strip.NodeBox;
import app.layout.PortCandidate;
import strip.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class SnapIndex {
	
	private static final double EPSILON = 1.0E-6;
	
	private LayoutGraph map;

	private Edge2 context;

	/**
	 * Per side, the candidates gathered by buildSide, or null when it found neither candidates nor
	 * a registry.
	 */
	private List[] filtered;
	/**
	 * Per side, a copy of filtered without used ports, or an empty immutable list; this is the
	 * list findCandidates searches.
	 */
	private List[] candidates;
	private List[] sorted;
	/**
	 * Per side, the end node's PortRegistry, possibly null; register and unregister do nothing
	 * without one.
	 */
	private PortRegistry[] blockers;
	
	private HashMap startPositions;
	private HashMap endPositions;
	
	SnapIndex(Edge2 context) {
		this.map = (LayoutGraph) context.getGraph();
		this.context = context;
		
		candidates = new List[2];
		filtered = new List[2];
		sorted = new List[2];
		blockers = new PortRegistry[2];
		
		// Order matters: prepare reads filtered and blockers set by buildSide, and buildMaps reads
		// the sorted lists that prepare builds.
		buildSide(true);
		buildSide(false);
		
		prepare();
		
		buildMaps();
	}
	
	private void buildSide(boolean isStart) {
		int side;
		List filtered;
		List result;
		PortRegistry blocker;
		Object key;
		
		side = isStart ? 0 : 1;
		
		filtered = null;
		
		if (isStart) {
			key = PortCandidate.SOURCE_KEY;
		} else {
			key = PortCandidate.TARGET_KEY;
		}

		// The stored collection is copied, so the later removeAll calls do not change the graph's
		// data.
		DataMap d = map.getDataMap(key);

		if (d != null) {
			Collection c = (Collection) d.get(context);
			if (c != null) {
				filtered = new ArrayList(c);
			}
		}
		
		PortConstraint constraint;
		if (isStart) {
			constraint = PortConstraint.getSourceConstraint(map, context);
		} else {
			constraint = PortConstraint.getTargetConstraint(map, context);
		}

		// A port constraint adds one more candidate, made by makeLink, after those taken from the
		// data map.
		if (constraint != null) {
			PortCandidate e = makeLink(constraint, isStart);
			if (filtered == null) {
				filtered = new ArrayList(1);
			}
			filtered.add(e);
		}

		Node2 n;

		n = isStart ? context.getSource() : context.getTarget();

		blocker = PortRegistry.forNode(n);

		blockers[side] = blocker;

		boolean noCandidates = filtered == null || filtered.isEmpty();

		// With RouterSettings.flag unset, no candidates and no registry give null; no candidates
		// but a registry give every port the registry holds; otherwise ports already used are
		// removed.
		if (noCandidates && blocker == null) {
			result = null;
			if (!RouterSettings.flag) {
				this.filtered[side] = result;
				return;
			}
		}

		if (noCandidates) {
			result = blocker.getAll();
			if (!RouterSettings.flag) {
				this.filtered[side] = result;

				return;
			}
		}
		if (blocker == null) {
			result = filtered;
			if (RouterSettings.flag) {
				filtered.removeAll(blocker.getUsed());
				result = filtered;
			}
		} else {
			filtered.removeAll(blocker.getUsed());
			result = filtered;
		}

		this.filtered[side] = result;
	}

	private PortCandidate makeLink(PortConstraint constraint, boolean isStart) {
		int side;
		// A constraint open to any side gets side 255; a strong constraint pins the port at the
		// edge's current source or target offset, and a weak one leaves it free.
		if (constraint.isAnySide()) {
			side = 255;
		} else {
			side = constraint.getSide();

		}

		if (constraint.isStrong()) {
			Point p = isStart ? (map.getSourceOffset(context)) : (map.getTargetOffset(context));
			return PortCandidate.createFixed(p.getX(), p.getY(), side);
		} else {

			return PortCandidate.createFree(side);
		}
	}

	/**
	 * Rebuilds candidates and sorted from filtered minus the registries' currently used ports; a
	 * side with no filtered list gets the shared empty immutable list for both.
	 */
	public void prepare() {
		if (filtered[0] != null) {
			candidates[0] = new ArrayList(filtered[0]);
			if (blockers[0] != null) {
				candidates[0].removeAll(blockers[0].getUsed());
			}
			sorted[0] = filterValid(candidates[0]);
			if (RouterSettings.flag) {
				candidates[0] = Collections.EMPTY_LIST;
				sorted[0] = candidates[0];
			}
		} else {
			candidates[0] = Collections.EMPTY_LIST;
			sorted[0] = candidates[0];
		}

		if (filtered[1] != null) {
			candidates[1] = new ArrayList(filtered[1]);
			if (blockers[1] != null) {
				candidates[1].removeAll(blockers[1].getUsed());
			}
			sorted[1] = filterValid(candidates[1]);
			if (!RouterSettings.flag) {
				return;
			}
		}
		candidates[1] = Collections.EMPTY_LIST;
		sorted[1] = candidates[1];
	}

	/**
	 * Returns a new list holding only the fixed candidates from orig, in their order; null input
	 * yields the empty immutable list.
	 */
	public List filterValid(List orig) {
		List filtered;

		if (orig != null) {
			filtered = new ArrayList(orig.size());

			Iterator i = orig.iterator();
			while (i.hasNext()) {
				PortCandidate t = (PortCandidate) i.next();

				if (!t.isFixed()) {
					continue;
				}
				filtered.add(t);

				if (RouterSettings.flag) {
					break;
				}
			}

		} else {
			filtered = Collections.EMPTY_LIST;

		}

		return filtered;
	}

	public List filterByBounds(List orig, PartitionCell startCell, PartitionCell endCell, boolean isStart) {
		List filtered;

		filtered = null;
		if (orig != null && !orig.isEmpty()) {

			Iterator i = orig.iterator();

			while (i.hasNext()) {
				PortCandidate c = (PortCandidate) i.next();

				if (RouterSettings.flag) {
					break;
				}

				// On the start side the start cell is tested first; on the end side the cells
				// swap, so the test runs from the end node's cell toward its neighbour.
				boolean reversed = isStart;

				PartitionCell c1, c2;

				if (reversed) {
					c1 = startCell;
				} else {
					c1 = endCell;
				}

				if (reversed) {
					c2 = endCell;
				} else {
					c2 = startCell;
				}

				if (!matchesSide(c1, c2, c)) {
					continue;
				}
				if (filtered == null) {
					filtered = new ArrayList(5);
				}
				filtered.add(c);
			}
			if (filtered == null) {
				filtered = Collections.EMPTY_LIST;
			}
		} else {
			filtered = Collections.EMPTY_LIST;
		}

		return filtered;
	}

	/**
	 * Uses the first two states for the start side and the last two for the end side, so the chain
	 * needs at least two; the track comes from the second state of the pair.
	 */
	public List candidatesFor(PathList chain, boolean startSide) {
		int end = chain.size();

		SearchState s = chain.get(startSide ? 0 : end - 2);
		SearchState e = chain.get(startSide ? 1 : (end - 1));

		return findCandidates(s.getCell(), e.getCell(), e.getTrack(), startSide);
	}

	/**
	 * Narrows the side's candidates by cell adjacency, then by the track; the result is an
	 * unmodifiable view or the shared empty list.
	 */
	public List findCandidates(PartitionCell startCell, PartitionCell endCell, Track track, boolean isStart) {
		List filtered;
		List sorted;

		Interval interval;
		boolean isVertical;
		int side;

		side = isStart ? 0 : 1;

		if (candidates[side] == null) {
			filtered = Collections.EMPTY_LIST;

			return filtered;
		}

		if (candidates[side].isEmpty()) {
			filtered = candidates[side];
			return filtered;
		}

		sorted = filterByBounds(candidates[side], startCell, endCell, isStart);
		if (sorted.isEmpty()) {
			filtered = Collections.EMPTY_LIST;

			return filtered;

		}
		filtered = new ArrayList(sorted.size());
		interval = track.getInterval();

		for (Iterator i = sorted.iterator(); i.hasNext();) {
			double mid;
			PortCandidate t = (PortCandidate) i.next();

			// Free candidates are always kept
			if (!t.isFixed()) {
				filtered.add(t);

				if (!RouterSettings.flag) {
					continue;
				}
			}

			Point p = positionOf(t, isStart);
			isVertical = track.isVertical();
			// A fixed candidate survives only if the track interval has zero length and sits
			// exactly at the port's y for a vertical track, or x otherwise. Example: a vertical
			// track [40,40] with port (10,40) gives mid 40 and is kept, while [30,50] rejects it.
			mid = isVertical ? p.getY() : p.getX();

			Node2 n;

			n = isStart ? context.getSource() : context.getTarget();
			// When the port offset lies beyond the node's half-size, the port point must also lie
			// inside the node's own cell: the start cell on the source side, the end cell on the
			// target side.
			if (overlaps(t.getXOffset(), t.getYOffset(), n, map)) {

				PartitionCell c;
				if (isStart) {
					c = startCell;
				} else {
					c = endCell;
				}

				if (!c.getBounds().contains(p.getX(), p.getY()) || interval.getLength() != 0.0D || interval.getMin() != mid) {
					continue;
				}
				filtered.add(t);
				if (!RouterSettings.flag) {
					continue;
				}
			}

			if (interval.getLength() != 0.0D || interval.getMin() != mid) {
				continue;
			}
			filtered.add(t);

			if (RouterSettings.flag) {
				break;
			}
		}

		return Collections.unmodifiableList(filtered);
	}

	// True if the offset lies outside the node's box
	private boolean overlaps(double ox, double oy, Node2 n, LayoutGraph graph) {

		NodeBox nodeBox = graph.getNodeBox(n);

		// Example: a 40 by 20 box gives half sizes 20 and 10, so offset (21,0) is outside and
		// (20,5) is not.
		double w = (nodeBox.getWidth() * 0.5D);
		double h = (nodeBox.getHeight() * 0.5D);

		return Math.abs(ox) > w + EPSILON || Math.abs(oy) > h + EPSILON;
	}

	private void buildMaps() {

		List startList = sorted[0];
		List endList = sorted[1];

		if (startList != null) {
			startPositions = new HashMap(startList.size());

			for (Iterator it = startList.iterator(); it.hasNext();) {
				PortCandidate candidate = (PortCandidate) it.next();

				// Only fixed candidates are in the sorted lists, so free candidates get no entry
				// and positionOf returns null for them.
				Point position = computePosition(candidate, context.getSource());
				startPositions.put(candidate, position);
				if (RouterSettings.flag) {
					return;
				}
				if (RouterSettings.flag) {
					break;
				}
			}
		}

		if (endList != null) {
			endPositions = new HashMap(endList.size());

			for (Iterator it = endList.iterator(); it.hasNext();) {
				PortCandidate candidate = (PortCandidate) it.next();

				Point position = computePosition(candidate, context.getTarget());
				endPositions.put(candidate, position);
				if (RouterSettings.flag)
					break;
			}
		}
	}

	public List getCandidates(boolean isStart) {
		return candidates[isStart ? 0 : 1];
	}

	public List getSorted(boolean isStart) {
		return sorted[isStart ? 0 : 1];
	}

	public Point positionOf(PortCandidate t, boolean isStart) {
		if (isStart && startPositions != null) {
			return (Point) startPositions.get(t);
		} else
			return (!isStart && endPositions != null) ? (Point) endPositions.get(t) : null;
	}

	public void unregister(PathList chain, boolean isStart) {
		boolean enabled = RouterSettings.flag;

		int side = isStart ? 0 : 1;
		PortRegistry blocker = blockers[side];

		if (blocker != null) {
			// Releases from the node's registry the ports that fit the chain's first or last cell
			// pair, as computed by candidatesFor.
			Iterator i = candidatesFor(chain, isStart).iterator();
			do {
				if (i.hasNext() == false) {
					break;
				}
				PortCandidate c = (PortCandidate) i.next();
				blocker.remove(c);
				if (enabled) {
					break;
				}

			} while (enabled == false);
		}

	}

	public void register(PathList chain, boolean isStart) {

		boolean enabled = RouterSettings.flag;

		int side = isStart ? 0 : 1;
		PortRegistry blocker = blockers[side];

		if (blocker != null) {
			// Marks the ports that fit the chain's end cells as used in the node's registry;
			// buildSide and prepare drop used ports.
			Iterator it = candidatesFor(chain, isStart).iterator();
			do {
				if (it.hasNext() == false) {
					break;
				}
				PortCandidate c = (PortCandidate) it.next();

				blocker.add(c);

				if (enabled) {
					break;
				}
			} while (enabled == false);
		}

	}

	// Directions NORTH, SOUTH, EAST and WEST require the two cells to touch on the matching side
	private static boolean matchesSide(PartitionCell startCell, PartitionCell endCell, PortCandidate candidate) {
		boolean matches;

		// Cell edges are compared with exact ==, so the coordinates must match exactly; for
		// example, NORTH needs the start cell's min y to equal the end cell's max y.
		if (candidate.getDirection() == PortConstraint.NORTH) {
			matches = startCell.getMinY() == endCell.getMaxY();
		} else if (candidate.getDirection() == PortConstraint.SOUTH) {
			matches = startCell.getMaxY() == endCell.getMinY();
		} else if (candidate.getDirection() == PortConstraint.EAST) {

			matches = startCell.getMaxX() == endCell.getMinX();
		} else if (candidate.getDirection() == PortConstraint.WEST) {
			matches = startCell.getMinX() == endCell.getMaxX();
		} else {
			return true;
		}

		return matches;
	}

	private static Point computePosition(PortCandidate t, Node2 n) {

		LayoutGraph map = (LayoutGraph) n.getGraph();

		Point nl = map.getCenter(n);
		double x, y;

		// The absolute port point is the node center plus the candidate's offset, so center
		// (100,50) with offset (-20,0) gives (80,50).
		x = nl.getX() + t.getXOffset();
		y = nl.getY() + t.getYOffset();

		return new Point(x, y);
	}

	
}
