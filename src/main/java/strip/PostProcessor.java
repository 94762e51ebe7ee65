package strip;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import java.util.List;

/**
 * Cleans edge paths after the strip pass: drops bends that repeat the previous point or lie on
 * the straight line between their neighbours.
 */
final class PostProcessor extends Layouter {
	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph graph) {
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			List path = graph.getPath(e);
			EventList bends = new EventList();
			Point last = (Point) path.get(0);
			for (int i = 1; i < path.size() - 1; i++) {
				Point p = (Point) path.get(i), next = (Point) path.get(i + 1);
				double cross = (p.x - last.x) * (next.y - p.y) - (p.y - last.y) * (next.x - p.x);
				if (!p.equals(last) && Math.abs(cross) > 1e-9) {
					bends.add(p);
					last = p;
				}
			}
			graph.setPoints(e, bends);
		}
	}
}
