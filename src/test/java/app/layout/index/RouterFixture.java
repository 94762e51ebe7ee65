package app.layout.index;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.util.Maps;
import app.graph.DataHolder;
import strip.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Small graphs and route checks shared by the router tests.
 */
final class RouterFixture {
	private RouterFixture() {
	}

	static Node2 node(LayoutGraph g, double x, double y, double w, double h) {
		Node2 n = g.createNode();
		g.getNodeBox(n).setLocation(x, y);
		g.getNodeBox(n).setSize(w, h);
		return n;
	}

	/** The final cells of the router's next run, as it reports them. */
	static List<PartitionCell> cells(Router router) {
		List<PartitionCell> cells = new ArrayList<>();
		router.addListener(new Listener() {
			public void onChange(PartitionCell cell) { cells.add(cell); }

			public void onChanges(PartitionCell cell, List changes) {
			}

			public void onRemove(PartitionCell cell) {
			}
		});
		return cells;
	}

	/** A data map set on the graph under the key. */
	static DataHolder map(LayoutGraph g, Object key) {
		DataHolder m = Maps.createMap();
		g.addDataProvider(key, m);
		return m;
	}

	static List<Point> path(LayoutGraph g, Edge2 e) {
		List<Point> pts = new ArrayList<>();
		for (Object o : g.getPath(e)) pts.add((Point) o);
		return pts;
	}

	static boolean orthogonal(List<Point> pts) {
		for (int i = 0; i + 1 < pts.size(); i++)
			if (Math.abs(pts.get(i).x - pts.get(i + 1).x) > 1e-6 && Math.abs(pts.get(i).y - pts.get(i + 1).y) > 1e-6) return false;
		return true;
	}

	/** True if some segment of the route runs through the inside of the box. */
	static boolean enters(List<Point> pts, BoundsRect box) {
		for (int i = 0; i + 1 < pts.size(); i++) {
			Point a = pts.get(i), b = pts.get(i + 1);
			for (int k = 1; k < 100; k++) {
				double x = a.x + (b.x - a.x) * k / 100, y = a.y + (b.y - a.y) * k / 100;
				if (x > box.x + 1e-6 && x < box.maxX() - 1e-6 && y > box.y + 1e-6 && y < box.maxY() - 1e-6) return true;
			}
		}
		return false;
	}

	/** The smallest distance of a route point sampled along the route to the box. */
	static double distance(List<Point> pts, BoundsRect box) {
		double d = Double.MAX_VALUE;
		for (int i = 0; i + 1 < pts.size(); i++) {
			Point a = pts.get(i), b = pts.get(i + 1);
			for (int k = 0; k <= 100; k++) {
				double x = a.x + (b.x - a.x) * k / 100, y = a.y + (b.y - a.y) * k / 100;
				double dx = Math.max(0, Math.max(box.x - x, x - box.maxX())), dy = Math.max(0, Math.max(box.y - y, y - box.maxY()));
				d = Math.min(d, Math.hypot(dx, dy));
			}
		}
		return d;
	}
}
