package app.layout.index;

import app.geom.PathSegment;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.BaseGraph;
import app.layout.detect.Detector;
import strip.LayoutGraph;

/**
 * The settings of a router: which edges it routes (mode), the clearance kept around nodes, the
 * costs of what routes pass, label handling, the routing grid and the default cost model; plus
 * the keys of its input data maps.
 */
public class RouterSettings {
	/** Debug switches of the router's helpers; keep false. */
	public static boolean flag;
	public static boolean FLAG;

	/** Edge to its EdgeGroup, while grouped edges are routed. */
	static final Object LAYOUT_KEY = "LayoutUtils.LAYOUT_KEY";
	/** Edge to its CostModel. */
	public static final Object COST_MODEL_KEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";
	/** Label to the factor of its crossing cost (1 without). */
	public static final Object LABEL_FACTOR_KEY = "y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY";
	/** Edge not routed to the PathSegment[] to take as its segments instead of its path. */
	public static final Object SEGMENTS_KEY = "LayoutUtils.SEGMENTS_KEY";
	/** Edge to true when selected (mode 1). */
	public static final Object SELECTED_EDGES = "LayoutUtils.SELECTED_EDGES";
	/** Node to true when selected (mode 2). */
	public static final Object SELECTED_NODES = "LayoutUtils.SELECTED_NODES";
	/** Node to the Collection of its PortCandidates; each is taken by one routed edge at most. */
	public static final Object PORTS_KEY = "LayoutUtils.PORTS_KEY";
	/** Edge to true while the router routes it. */
	static final Object ROUTED_KEY = "LayoutUtils.ROUTED_KEY";

	/** 0 routes all edges, 1 the selected edges, 2 the edges at a selected node; all without map. */
	byte mode;
	double clearance;
	boolean labelCrossing, nodeCrossing, skipContained = true;
	int segmentMode = 1;
	/** Distance kept between routes, and from cell corners. */
	double spacing = 10;
	double labelCost = 200, crossingCost = 100, haloCost = 500, gridCost = 1000, obstacleCost = 1.0E4, nodeCost = 1.0E5;
	GridAxis gridAxis;
	Detector detector = node -> false;
	CostModel costModel = new CostModel();

	RouterSettings() {
	}

	RouterSettings(RouterSettings o) {
		mode = o.mode;
		clearance = o.clearance;
		labelCrossing = o.labelCrossing;
		nodeCrossing = o.nodeCrossing;
		skipContained = o.skipContained;
		segmentMode = o.segmentMode;
		spacing = o.spacing;
		labelCost = o.labelCost;
		crossingCost = o.crossingCost;
		haloCost = o.haloCost;
		gridCost = o.gridCost;
		obstacleCost = o.obstacleCost;
		nodeCost = o.nodeCost;
		gridAxis = o.gridAxis;
		detector = o.detector;
		costModel = o.costModel;
	}

	double clearance() { return clearance; }

	boolean isLabelCrossing() { return labelCrossing; }

	boolean isNodeCrossing() { return nodeCrossing; }

	/** True if node labels lying inside their node cost nothing. */
	boolean skipContained() { return skipContained; }

	/** True for edges the router routes: their labels move with them. */
	boolean isSkipped(Edge2 edge, BaseGraph graph) { return !isFixed(edge, graph); }

	/** True for edges the router leaves as they are. */
	boolean isFixed(Edge2 edge, BaseGraph graph) {
		if (mode == 0) return false;
		DataMap map = ((LayoutGraph) graph).getDataMap(mode == 1 ? SELECTED_EDGES : SELECTED_NODES);
		if (map == null) return false;
		return mode == 1 ? !map.getBool(edge) : !map.getBool(edge.source()) && !map.getBool(edge.target());
	}

	/** The key of the map of the edges being routed, whose old segments do not count. */
	Object segmentKey() { return ROUTED_KEY; }

	/** 0 ignores the segments of edges not routed; otherwise routes avoid crossing them. */
	int segmentMode() { return segmentMode; }

	CostModel getCostModel(Edge2 edge) {
		DataMap map = ((LayoutGraph) edge.getGraph()).getDataMap(COST_MODEL_KEY);
		Object model = map == null ? null : map.get(edge);
		return model instanceof CostModel ? (CostModel) model : costModel;
	}

	CostModel getDefaultCostModel() { return costModel; }

	GridAxis getGridAxis() { return gridAxis; }

	static boolean hasSegments(Edge2 edge, LayoutGraph graph) { return segmentsFor(edge, graph) != null; }

	static PathSegment[] segmentsFor(Edge2 edge, LayoutGraph graph) {
		DataMap map = graph.getDataMap(SEGMENTS_KEY);
		Object segments = map == null ? null : map.get(edge);
		return segments instanceof PathSegment[] ? (PathSegment[]) segments : null;
	}

	/** True for segments of positive length. */
	static boolean isRelevant(PathSegment segment) { return segment.getLength() > 1.0E-6; }
}
