/*
 * Visits pairs of edge parts to collect edges for rerouting and to count how often edges meet. The
 * constructor stores the router, the graph and the caller's DataHolder maps and EdgeList, and
 * visit updates them in place. edge2IsRouted and Router.isFixed decide which edges may be queued,
 * and edge2RerouteWeight holds a RouteCounter per edge that is advanced on each intersection.
 */
package app.layout.index;

import strip.LayoutGraph;
import app.graph.DataHolder;
import app.graph.EdgeList;
import app.geom.BoundsRect;
import app.geom.PathSegment;
import app.geom.Visitor;

/**
 * Looks at pairs of edge parts (EdgePart). Each Edge2 it queues in rerouteEdges is also marked in
 * edge2Reroute. That mark stops the same edge from being queued twice.
 */
class RerouteVisitor implements Visitor {
    private final LayoutGraph graph;
    private final DataHolder edge2IsRouted;
    private final DataHolder edge2Reroute;
    private final EdgeList rerouteEdges;
    private final DataHolder edge2RerouteWeight;
    private final Router router;

    RerouteVisitor(Router router, LayoutGraph graph,
                   DataHolder edge2IsRouted, DataHolder edge2Reroute,
                   EdgeList rerouteEdges, DataHolder edge2RerouteWeight) {
        this.router = router;
        this.graph = graph;
        this.edge2IsRouted = edge2IsRouted;
        this.edge2Reroute = edge2Reroute;
        this.rerouteEdges = rerouteEdges;
        this.edge2RerouteWeight = edge2RerouteWeight;
    }

    // Marks edges whose parts overlap in the same row or column for
    // rerouting, and bumps the weight counters of edges whose parts meet.
    public void visit(final Object first, final Object second) {
        final boolean flag = Router.flag;
        EdgePart edge = (EdgePart) first;
        EdgePart otherEdge = (EdgePart) second;
    overlap:
        {
            if (Router.columnOf(EdgePart.nodeOf(edge))
                == Router.columnOf(EdgePart.nodeOf(otherEdge))
                || (Router.rowOf(EdgePart.nodeOf(edge))
                    == Router.rowOf(EdgePart.nodeOf(otherEdge)))) {
                final BoundsRect boundsrect
                    = EdgePart.nodeOf(edge).bounds();
                // Grows the first part's bounds by 1e-6 on each side, so width and height grow by
                // 2e-6, and parts that merely touch at a shared coordinate still count as
                // overlapping.
                final BoundsRect grownRect
                    = new BoundsRect(boundsrect.minX() - 1.0E-6,
                                        boundsrect.minY() - 1.0E-6,
                                        boundsrect.width() + 2.0E-6,
                                        boundsrect.height() + 2.0E-6);
                if (EdgePart.nodeOf(otherEdge).overlaps(grownRect)
                    && !(Router.conflicts(router, edge, otherEdge, graph))) {
                    // At most one edge is queued per overlapping pair. The first part's edge is
                    // queued if it is routed and not fixed, but nothing is queued when either edge
                    // is already marked.
                    if (edge2IsRouted.getBool(EdgePart.edge2Of(edge))
                        && (!Router.isFixed(router, EdgePart.edge2Of(edge)))) {
                        if (edge2Reroute.getBool(EdgePart.edge2Of(edge))
                            || edge2Reroute.getBool(EdgePart.edge2Of(otherEdge)))
                            break overlap;
                        rerouteEdges.add(EdgePart.edge2Of(edge));
                        edge2Reroute.put(EdgePart.edge2Of(edge), true);
                        if (!flag)
                            break overlap;
                    }
                    // Reached only when the first part's edge is unrouted or fixed; the second
                    // part's edge is then queued under the same conditions.
                    if ((edge2IsRouted.getBool(EdgePart.edge2Of(otherEdge))
                         && (!Router.isFixed(router,
                                             EdgePart.edge2Of(otherEdge))))
                        && !(edge2Reroute.getBool(EdgePart.edge2Of(edge)))
                        && !(edge2Reroute.getBool(EdgePart.edge2Of(otherEdge)))) {
                        rerouteEdges.add(EdgePart.edge2Of(otherEdge));
                        edge2Reroute.put(EdgePart.edge2Of(otherEdge), true);
                    }
                }
            }
        }
        if (PathSegment.intersection(EdgePart.nodeOf(edge), EdgePart.nodeOf(otherEdge))
            != null) {
            // A part meeting a part of its own edge advances that edge's counter once and may
            // queue it; the method returns here in either case.
            if ((EdgePart.edge2Of(edge) == EdgePart.edge2Of(otherEdge))) {
                RouteCounter.nextCounter((RouteCounter) edge2RerouteWeight
                    .get(EdgePart.edge2Of(edge)));
                if (!edge2IsRouted.getBool(EdgePart.edge2Of(edge))
                    || Router.isFixed(router, EdgePart.edge2Of(edge))
                    || edge2Reroute.getBool(EdgePart.edge2Of(edge)))
                    return;
                rerouteEdges.add(EdgePart.edge2Of(edge));
                edge2Reroute.put(EdgePart.edge2Of(edge), true);
                if (!flag)
                    return;
            }
            // Parts of two different edges advance both counters and queue neither edge.
            RouteCounter.nextCounter((RouteCounter) edge2RerouteWeight
                .get(EdgePart.edge2Of(edge)));
            RouteCounter.nextCounter((RouteCounter) edge2RerouteWeight
                .get(EdgePart.edge2Of(otherEdge)));
        }
    }
}
