package app.layout.index;

import app.graph.EventList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A step of sharing the way of grouped paths: the paths (records in destinations) that pass the
 * same state at a level get one common crossing point there, kept over the following shared
 * states of the same direction; the paths still together afterwards make the next task.
 */
final class PartitionTask {
	private final List destinations;
	private final int level;
	private final GridAxis axis;

	PartitionTask(List destinations, int level, GridAxis axis) {
		this.destinations = destinations;
		this.level = level;
		this.axis = axis;
	}

	/** Narrows the shared tracks from this level on and returns the tasks that follow. */
	EventList split() {
		EventList next = new EventList();
		Map together = new LinkedHashMap();
		for (Object o : destinations) {
			Cell c = (Cell) o;
			if (c.entry.size() > level)
				((List) together.computeIfAbsent(c.entry.get(level), k -> new ArrayList())).add(c);
		}
		for (Object o : together.values()) {
			List group = (List) o;
			if (group.size() < 2) continue;
			Track track = ((Cell) group.get(0)).entry.get(level).getTrack();
			int last = level;
			if (track != null) {
				Interval common = track.interval();
				while (sharedAt(group, last + 1)) {
					Track t = ((Cell) group.get(0)).entry.get(last + 1).getTrack();
					Interval i = t == null || t.isVertical() != track.isVertical() ? null : common.intersect(t.interval());
					if (i == null) break;
					common = i;
					last++;
				}
				double at = common.center();
				if (axis != null) {
					double snapped = axis.snapToTrack(at, new Track(common, 0, track.isVertical()));
					if (common.overshoot(snapped) < 1.0E-6) at = snapped;
				}
				for (Object c : group)
					for (int l = level; l <= last; l++) {
						SearchState s = ((Cell) c).entry.get(l);
						s.setTrack(new Track(at, at, s.getTrack().label(), track.isVertical()));
					}
			}
			int longer = 0;
			for (Object c : group) if (((Cell) c).entry.size() > last + 1) longer++;
			if (longer > 1) next.add(new PartitionTask(group, last + 1, axis));
		}
		return next;
	}

	/** True if all paths of the group reach the level and pass equal states there. */
	private static boolean sharedAt(List group, int level) {
		SearchState first = null;
		for (Object c : group) {
			PathList p = ((Cell) c).entry;
			if (p.size() <= level) return false;
			if (first == null) first = p.get(level);
			else if (!first.equals(p.get(level))) return false;
		}
		return true;
	}
}
