package app.layout.index;

import app.geom.BoundsRect;
import app.graph.EdgeList;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One routing pass over a batch of edges: the edge searched now with its cost model, start and
 * goal cells (seen from the end it is routed from), the paths found in the batch, and the path
 * records of all passes.
 */
final class RouteContext {
	private final EdgeList batch;
	private final Map records, byPath;
	private final Map results = new HashMap();
	private Edge2 edge;
	private CostModel model;
	List starts, goals;
	Node2 startNode, goalNode;
	BoundsRect startBox, goalBox;

	RouteContext(EdgeList batch, Map records, Map byPath) {
		this.batch = batch;
		this.records = records;
		this.byPath = byPath;
	}

	/** Makes the edge the one searched now, routed from the node whose cells are starts. */
	void begin(Edge2 edge, CostModel model, Node2 from, Node2 to, List starts, List goals, BoundsRect fromBox,
			BoundsRect toBox) {
		this.edge = edge;
		this.model = model;
		startNode = from;
		goalNode = to;
		this.starts = starts;
		this.goals = goals;
		startBox = fromBox;
		goalBox = toBox;
	}

	void record(Edge2 e, PathList path, Cell record) {
		results.put(e, path);
		records.put(e, record);
		byPath.put(path, record);
	}

	Edge2 edge() { return edge; }

	Edge2 currentEdge() { return edge; }

	EdgeCursor edges() { return batch.edges(); }

	CostModel costs() { return model; }

	CostModel config() { return model; }

	RoutingCell getSourceNode(int i) { return (RoutingCell) starts.get(i); }

	RoutingCell getTargetNode(int i) { return (RoutingCell) goals.get(i); }

	boolean isSourceNode(RoutingCell cell) { return starts.contains(cell); }

	boolean isTargetNode(RoutingCell cell) { return goals.contains(cell); }

	/** This context as the store of path records. */
	RouteContext cells() { return this; }

	/** This context as the store of the batch's results. */
	RouteContext results() { return this; }

	/** This context as the search area. */
	RouteContext grid() { return this; }

	/** The record of the edge's latest path, or null. */
	Cell cellOf(Edge2 e) { return (Cell) records.get(e); }

	PathList pathsOf(Edge2 e) {
		Cell c = cellOf(e);
		return c == null ? null : c.entry;
	}

	Cell cellOfPath(PathList path) { return (Cell) byPath.get(path); }

	/** The path found for the edge in this batch, or null. */
	PathList getPaths(Edge2 e) { return (PathList) results.get(e); }

	/** The box around both end nodes of the edge. */
	BoundsRect bounds() {
		double x = Math.min(startBox.x, goalBox.x), y = Math.min(startBox.y, goalBox.y);
		return new BoundsRect(x, y, Math.max(startBox.maxX(), goalBox.maxX()) - x,
				Math.max(startBox.maxY(), goalBox.maxY()) - y);
	}

	/** True if the cell lies level with the start node. */
	boolean inHorizontal(PartitionCell cell) { return cell.getMinY() < startBox.maxY() && cell.getMaxY() > startBox.y; }

	/** True if the cell lies above or below the goal node. */
	boolean inVertical(PartitionCell cell) { return cell.getMinX() < goalBox.maxX() && cell.getMaxX() > goalBox.x; }
}
