package a.c.m;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.strip.LayoutAlgorithm;
import java.util.ArrayList;
import java.util.List;
import strip.LayoutGraph;

/**
 * Spacing stage of the channel router: inner segments (between two bends) of the edges marked
 * under its key that run along the same channel, closer than the minimal distance and side by
 * side, are moved apart to the minimal distance (on grid lines with grid routing), centred on
 * where they were. The neighbouring segments stay horizontal or vertical.
 */
public class ChannelSpacingStage implements LayoutAlgorithm {
	private Object key;

	private double minDistance = 10, gridSpacing = 10;

	private boolean grid;

	public ChannelSpacingStage() {
	}

	/** Sets the key of the map that marks the edges to space. */
	public void setKey(Object key) { this.key = key; }

	public void setMinDistance(double d) { minDistance = d; }

	public void setGridRouting(boolean grid) { this.grid = grid; }

	public void setGridSpacing(double spacing) { gridSpacing = spacing; }

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph graph) {
		DataMap scope = key == null ? null : graph.getDataMap(key);
		List<Edge2> edges = new ArrayList<>();
		List<List<Point>> bends = new ArrayList<>();
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
			if (scope == null || scope.getBool(c.edge())) {
				edges.add(c.edge());
				List<Point> b = new ArrayList<>();
				for (Object o : graph.getPoints(c.edge())) b.add((Point) o);
				bends.add(b);
			}
		for (boolean horizontal : new boolean[] { true, false }) {
			// inner segments {edge, first bend} running this way
			List<int[]> segs = new ArrayList<>();
			for (int e = 0; e < bends.size(); e++)
				for (int i = 0; i + 1 < bends.get(e).size(); i++)
					if (horizontal ? bends.get(e).get(i).y == bends.get(e).get(i + 1).y : bends.get(e).get(i).x == bends.get(e).get(i + 1).x) segs.add(new int[] { e, i });
			int[] group = new int[segs.size()];
			for (int i = 0; i < group.length; i++) group[i] = i;
			for (int i = 0; i < segs.size(); i++)
				for (int j = i + 1; j < segs.size(); j++)
					if (near(bends, segs.get(i), segs.get(j), horizontal)) {
						int gi = find(group, i), gj = find(group, j);
						group[Math.max(gi, gj)] = Math.min(gi, gj);
					}
			double step = grid && gridSpacing > 0 ? Math.ceil(minDistance / gridSpacing) * gridSpacing : minDistance;
			for (int g = 0; g < segs.size(); g++) {
				List<int[]> members = new ArrayList<>();
				double sum = 0;
				for (int i = 0; i < segs.size(); i++)
					if (find(group, i) == g) {
						members.add(segs.get(i));
						sum += at(bends, segs.get(i), horizontal);
					}
				if (members.size() < 2) continue;
				members.sort((a, b) -> Double.compare(at(bends, a, horizontal), at(bends, b, horizontal)));
				double base = sum / members.size() - step * (members.size() - 1) / 2;
				if (grid && gridSpacing > 0) base = Math.round(base / gridSpacing) * gridSpacing;
				for (int k = 0; k < members.size(); k++) {
					int[] s = members.get(k);
					List<Point> b = bends.get(s[0]);
					for (int i = s[1]; i <= s[1] + 1; i++)
						b.set(i, horizontal ? new Point(b.get(i).x, base + k * step) : new Point(base + k * step, b.get(i).y));
				}
			}
		}
		for (int e = 0; e < edges.size(); e++) {
			EventList list = new EventList();
			list.addAll(bends.get(e));
			graph.setPoints(edges.get(e), list);
		}
	}

	private static int find(int[] group, int i) {
		while (group[i] != i) i = group[i];
		return i;
	}

	private static double at(List<List<Point>> bends, int[] s, boolean horizontal) {
		Point p = bends.get(s[0]).get(s[1]);
		return horizontal ? p.y : p.x;
	}

	/** Whether two segments run closer than the minimal distance with overlapping extents. */
	private boolean near(List<List<Point>> bends, int[] s, int[] t, boolean horizontal) {
		if (s[0] == t[0] || Math.abs(at(bends, s, horizontal) - at(bends, t, horizontal)) >= minDistance - 1e-9) return false;
		Point a1 = bends.get(s[0]).get(s[1]), a2 = bends.get(s[0]).get(s[1] + 1), b1 = bends.get(t[0]).get(t[1]), b2 = bends.get(t[0]).get(t[1] + 1);
		double lo = horizontal ? Math.max(Math.min(a1.x, a2.x), Math.min(b1.x, b2.x)) : Math.max(Math.min(a1.y, a2.y), Math.min(b1.y, b2.y));
		double hi = horizontal ? Math.min(Math.max(a1.x, a2.x), Math.max(b1.x, b2.x)) : Math.min(Math.max(a1.y, a2.y), Math.max(b1.y, b2.y));
		return hi > lo;
	}
}
