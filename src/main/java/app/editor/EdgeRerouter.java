/*
 * Splits an edge at a picked point so that both halves meet at a node, and paints a preview copy
 * of an edge. findReroutableEdge picks a selected edge under the point, away from its end nodes
 * and ports. rerouteWithUndo then brackets moveEdgeEnd in a graph update, and moveEdgeEnd backs up
 * the realizer, cuts the edge with reconnectEnd and divides bends and labels between the two
 * halves. The sloppyRect flag gates a final trim of end bends.
 */
package app.editor;

import app.layout.Model;
import app.geom.GeometryUtil;
import app.geom.Placement;
import app.geom.Point;
import app.graph.EdgeList;
import app.graph.Edge2;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Support for moving the end point of an edge.
 */
class EdgeRerouter {
    private boolean enabled = true;
    /**
     * When true, each half of a split edge has bends lying inside the node folded into its end
     * point, if the realizer type allows bend editing.
     */
    private boolean sloppyRect;

    RerouteController createRerouteController() {
        return new RerouteController(this);
    }

    /**
     * The drawable must be a RerouteController, such as one from createRerouteController, or the
     * cast fails; a null edge is passed on when nothing reroutable lies under the point.
     */
    void rerouteEdgeAt(GraphView view, double px, double py, Drawable drawable) {
        Point localPoint = new Point(px, py);
        Edge2 edge = findReroutableEdge(view, localPoint);
        ((RerouteController) drawable).begin(view.getGraph(), edge, localPoint);
    }

    /**
     * The end nodes and the realizer are copied into a throwaway graph with ports wrapped in
     * CopiedPort, so the selected state is set only on the copy. A self-loop gets one node, making
     * firstNode and lastNode the same.
     */
    protected void paintRoute(Graphics2D g, AbstractEdgeRealizer realizer, Point point) {
        Graph tempGraph = new Graph();
        tempGraph.createNode(realizer.getSourceElement().createCopy());
        if (!realizer.getEdge().isSelfLoop()) {
            tempGraph.createNode(realizer.getTargetElement().createCopy());
        }
        AbstractEdgeRealizer copy = realizer.createCopy();
        copy.setSourcePort(new CopiedPort(copy.getSourcePort()));
        copy.setTargetPort(new CopiedPort(copy.getTargetPort()));
        tempGraph.createEdge(tempGraph.firstNode(), tempGraph.lastNode(), copy);
        copy.setSelected(true);
        copy.paint(g);
    }

    protected Rectangle computeBounds(AbstractEdgeRealizer realizer, Point point) {
        // Negative width and height make Rectangle2D report the rectangle as empty before the edge
        // and both end nodes add their bounds.
        Rectangle2D.Double bounds = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);
        realizer.addBounds(bounds);
        realizer.getSourceElement().addBounds(bounds);
        realizer.getTargetElement().addBounds(bounds);
        // Flooring the minimum and ceiling the maximum makes the integer rectangle cover
        // fractional bounds: x 1.5 with width 2.2 gives x 1 and width 3.
        int minX = (int) Math.floor(bounds.getX());
        int minY = (int) Math.floor(bounds.getY());
        int maxX = (int) Math.ceil(bounds.getX() + bounds.getWidth());
        int maxY = (int) Math.ceil(bounds.getY() + bounds.getHeight());
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the hit edge only if it belongs to this view's graph and the point is outside both
     * ends; an end is tested by its EdgePort when one exists, otherwise by its whole node, so a
     * point on a port or end node never yields an edge.
     */
    protected Edge2 findReroutableEdge(GraphView view, Point point) {
        double px = point.getX();
        double py = point.getY();
        Edge2 edge = hitTestEdge(view, px, py);
        Graph graph = view.getGraph();
        if (edge == null || edge.getGraph() != graph) {
            return null;
        } else {
            AbstractEdgeRealizer realizer = graph.getRealizer(edge);
            EdgePort source = EdgePort.sourceOf(realizer);
            boolean skip;
            if (source != null) {
                skip = source.contains(px, py);
            } else {
                skip = graph.getElement(edge.source()).contains(px, py);
            }
            if (skip) {
                return null;
            }
            EdgePort target = EdgePort.targetOf(realizer);
            if (target != null) {
                skip = target.contains(px, py);
            } else {
                skip = graph.getElement(edge.target()).contains(px, py);
            }
            if (skip) {
                return null;
            } else {
                return edge;
            }
        }
    }

    /**
     * Node hits take precedence and return at once; otherwise bends, then ports, then labels are
     * tried, and each yields its edge only when that edge's realizer is selected and contains the
     * point.
     */
    private Edge2 hitTestEdge(GraphView view, double px, double py) {
        HitSelection selection = probeAt(view, px, py);
        if (selection.hasNodes()) {
            return selection.firstNode();
        } else {
            if (selection.hasBends()) {
                Edge2 edge = selection.firstBend().getEdge();
                AbstractEdgeRealizer realizer = view.getGraph().getRealizer(edge);
                if (realizer.isSelected() && realizer.contains(px, py)) {
                    return edge;
                }
            } else if (selection.hasPorts()) {
                Edge2 edge = selection.firstPort().getEdge();
                AbstractEdgeRealizer realizer = view.getGraph().getRealizer(edge);
                if (realizer.isSelected() && realizer.contains(px, py)) {
                    return edge;
                }
            } else if (selection.hasLabels()) {
                AbstractEdgeRealizer realizer = selection.firstLabel().getRealizer();
                if (realizer.isSelected() && realizer.contains(px, py)) {
                    return realizer.getEdge();
                }
            }
            return null;
        }
    }

    /**
     * The finally block closes the update even when moveEdgeEnd throws, so begin and end stay
     * paired.
     */
    protected void rerouteWithUndo(Graph graph, Edge2 edge, Point point, Node2 node) {
        graph.beginUpdate();
        try {
            moveEdgeEnd(graph, edge, point, node);
        } finally {
            graph.endUpdate();
        }
    }

    /**
     * The original edge keeps its realizer and the new edge gets the copy; the two meet at node.
     */
    private void moveEdgeEnd(Graph graph, Edge2 edge, Point point, Node2 node) {
        EdgeList changeSet = new EdgeList(edge);
        // The edge's realizer is backed up before anything changes.
        graph.backupRealizers(changeSet.cursor());
        AbstractEdgeRealizer realizer = graph.getRealizer(edge);
        // The current placement of every label is recorded by index, so each label can later stay
        // near where it was.
        Placement[] bends0 = new Placement[realizer.labelCount()];
        int k = 0;
        while (k < bends0.length) {
            bends0[k] = realizer.getContext(k).getPlacement();
            k++;
        }
        AbstractEdgeRealizer copy = realizer.createCopy();
        int index = findNearestSegment(realizer, point);
        Point endPoint;
        // An index of -1 means no segment was chosen; the raw point is then used and neither half
        // loses bends.
        if (index > -1) {
            endPoint = computeBendPoint(graph, edge, realizer, index, point);
            reconnectEnd(graph, edge, node, copy);
            int tempIndex;
            // source becomes the realizer of the half from the old source to node, and target the
            // realizer of the half from node onward.
            boolean reversed = edge.target() == node;
            AbstractEdgeRealizer source = reversed ? realizer : copy;
            AbstractEdgeRealizer target = reversed ? copy : realizer;
            // Segment i runs from bend i-1 to bend i. With three bends and index 2, the loops
            // leave bends 0 and 1 on the first half and bend 2 on the second. Index 0 strips the
            // first half and the last index strips the second.
            if (index < 1) {
                source.clearBends();
            } else if (index > realizer.bendCount() - 1) {
                target.clearBends();
            } else {
                for (tempIndex = source.bendCount(); tempIndex-- > index;) {
                    source.removeBend(source.getBend(tempIndex));
                }
                for (tempIndex = index; tempIndex-- > 0;) {
                    target.removeBend(target.getBend(tempIndex));
                }
            }
        } else {
            endPoint = point;
            reconnectEnd(graph, edge, node, copy);
        }
        AbstractEdgeRealizer source = edge.target() == node ? realizer : copy;
        AbstractEdgeRealizer target = source == realizer ? copy : realizer;
        GraphElement newOwner = graph.getElement(node);
        // An end point outside the node's shape is replaced by the node's center.
        Point clampedPoint = endPoint;
        if (!newOwner.contains(endPoint.getX(), endPoint.getY())) {
            clampedPoint = new Point(newOwner.getCenterX(), newOwner.getCenterY());
        }
        graph.setSourcePoint(target.getEdge(), clampedPoint);
        graph.setTargetPoint(source.getEdge(), clampedPoint);
        // The ends meeting at node get no EdgePort.
        EdgePort.setSource(null, target);
        EdgePort.setTarget(null, source);
        // Labels are handled from the last index down so removeContext does not shift indices
        // still to visit. Each label stays on the half whose placement is nearer its recorded one,
        // gets its parameter recomputed from the recorded placement, and is removed from the other
        // half.
        for (k = bends0.length; k-- > 0;) {
            EdgeContext oldEnd = realizer.getContext(k);
            EdgeContext newEnd = copy.getContext(k);
            if (squaredDistance(bends0[k], oldEnd.getPlacement()) > squaredDistance(bends0[k], newEnd.getPlacement())) {
                newEnd.setParameter(newEnd.toParameter(bends0[k]));
                realizer.removeContext(k);
            } else {
                oldEnd.setParameter(oldEnd.toParameter(bends0[k]));
                copy.removeContext(k);
            }
        }
        updateEdgeRoute(graph, edge, node);
        refreshEdgeRoute(graph, copy.getEdge(), node);
    }

    /**
     * For a plain edge, edge is retargeted to node and a new edge carrying realizer runs from node
     * to the old target. For a model inter-edge, the real endpoints change through the model. When
     * only the source is real, the new edge runs from the old source to node instead. When neither
     * end is real, the new edge is registered as an inter-edge to the real target, and any target
     * port entry moves to it.
     */
    private static void reconnectEnd(Graph graph, Edge2 edge, Node2 node, AbstractEdgeRealizer realizer) {
        Model model = graph.getModel();
        if (model != null && model.isInterEdge(edge)) {
            if (edge.target() == model.getRealTarget(edge)) {
                Node2 oldTarget = edge.target();
                model.changeInterEdge(edge, model.getRealSource(edge), node);
                graph.createEdge(node, oldTarget, realizer);
                return;
            }
            if (edge.source() == model.getRealSource(edge)) {
                Node2 oldSource = edge.source();
                model.changeInterEdge(edge, node, model.getRealTarget(edge));
                graph.createEdge(oldSource, node, realizer);
                return;
            }
            Object portId = model.getInterEdgeData(edge).get("HierarchyManager.InterEdgeData.TARGET_PORT");
            Node2 target = model.getRealTarget(edge);
            Node2 source = edge.target();
            model.changeInterEdge(edge, model.getRealSource(edge), node);
            Edge2 clone = graph.createEdge(node, source, realizer);
            model.addInterEdge(clone, node, target);
            if (portId == null) {
                return;
            }
            model.getInterEdgeData(edge).remove("HierarchyManager.InterEdgeData.TARGET_PORT");
            model.getInterEdgeData(clone).put("HierarchyManager.InterEdgeData.TARGET_PORT", portId);
        } else {
            Node2 target = edge.target();
            graph.changeEdge(edge, edge.source(), node);
            graph.createEdge(node, target, realizer);
        }
    }

    /**
     * Squaring keeps the comparison order without a square root.
     */
    private static double squaredDistance(Placement p, Placement q) {
        Point from = p.getCenter();
        Point to = q.getCenter();
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        return dx * dx + dy * dy;
    }

    /**
     * Segments are numbered from 0 at the source port through each bend to the target port, so n
     * bends give segments 0 to n; the strict comparison keeps the earliest segment on ties.
     */
    protected int findNearestSegment(AbstractEdgeRealizer realizer, Point point) {
        double px = point.getX();
        double py = point.getY();
        double bestDist = Double.POSITIVE_INFINITY;
        int result = -1;
        BoundsAnchor start = realizer.getSourcePort();
        GraphElement origin = realizer.getSourceElement();
        double startX = start.getX(origin);
        double startY = start.getY(origin);
        int index = 0;
        BendCursor cursor = realizer.bends();
        while (cursor.ok()) {
            BendPoint bend = cursor.current();
            double segX = bend.getX();
            double segY = bend.getY();
            double dist = Line2D.ptSegDistSq(startX, startY, segX, segY, px, py);
            if (bestDist > dist) {
                bestDist = dist;
                result = index;
            }
            startX = segX;
            startY = segY;
            cursor.next();
            ++index;
        }
        BoundsAnchor end = realizer.getTargetPort();
        GraphElement terminal = realizer.getTargetElement();
        // With no bends, bestDist is still infinite here, so segment 0 is chosen.
        if (bestDist > Line2D.ptSegDistSq(startX, startY, end.getX(terminal), end.getY(terminal), px, py)) {
            result = index;
        }
        return result;
    }

    /**
     * Projects the point onto segment bendIndex of the route from the graph's source point through
     * the bends to its target point. An index past the last bend gives the final segment, and
     * self-loops or realizers that are not ConnectedPath get the point back unchanged.
     */
    private static Point computeBendPoint(Graph graph, Edge2 edge, AbstractEdgeRealizer realizer, int bendIndex, Point point) {
        double px = point.getX();
        double py = point.getY();
        if (!edge.isSelfLoop() && realizer instanceof ConnectedPath) {
            Point start = graph.getSourcePoint(edge);
            int index = 0;
            BendCursor cursor = realizer.bends();
            Point end;
            while (cursor.ok()) {
                BendPoint bend = cursor.current();
                end = new Point(bend.getX(), bend.getY());
                if (bendIndex == index) {
                    return GeometryUtil.closestPointOnSegment(px, py, start.getX(), start.getY(), end.getX(), end.getY());
                }
                start = end;
                cursor.next();
                ++index;
            }
            end = graph.getTargetPoint(edge);
            return GeometryUtil.closestPointOnSegment(px, py, start.getX(), start.getY(), end.getX(), end.getY());
        } else {
            return point;
        }
    }

    /**
     * Both protected hooks run the same check, so a subclass can override handling of the original
     * edge and the new edge separately.
     */
    protected void updateEdgeRoute(Graph graph, Edge2 edge, Node2 node) {
        maybeCommitRoute(graph, edge, node);
    }

    protected void refreshEdgeRoute(Graph graph, Edge2 edge, Node2 node) {
        maybeCommitRoute(graph, edge, node);
    }

    private void maybeCommitRoute(Graph graph, Edge2 edge, Node2 node) {
        if (getSloppyRect() && isRerouteAllowed(graph, edge, node)) {
            snapEndpoints(graph, edge, node);
        }
    }

    public boolean getSloppyRect() {
        return sloppyRect;
    }

    public void setSloppyRect(boolean sloppyRect) {
        this.sloppyRect = sloppyRect;
    }

    /**
     * ConnectedPath always qualifies, and a ConfigurableRealizer only if its configuration maps
     * EdgeEditCapability to EditableBends or EditablePath.
     */
    protected boolean isRerouteAllowed(Graph graph, Edge2 edge, Node2 node) {
        AbstractEdgeRealizer realizer = graph.getRealizer(edge);
        if (realizer instanceof ConnectedPath) {
            return true;
        }
        if (realizer instanceof ConfigurableRealizer) {
            Object implementation = ConfigurableRealizer.getRegistry().getImplementation(((ConfigurableRealizer) realizer).getConfiguration(), EdgeEditCapability.class);
            return implementation instanceof EditableBends || implementation instanceof EditablePath;
        }
        return false;
    }

    /**
     * Only the end of the edge at node is trimmed, and only if that end has no EdgePort. Bends go
     * from that end inward while they lie inside the node and the count stays above the realizer's
     * minimum. Each removed bend's location becomes the new end point, and a failed removal stops
     * the trim.
     */
    protected void snapEndpoints(Graph graph, Edge2 edge, Node2 node) {
        AbstractEdgeRealizer realizer = graph.getRealizer(edge);
        GraphElement target = graph.getElement(node);
        if (edge.source() == node) {
            if (EdgePort.sourceOf(realizer) != null) {
                return;
            }
            // drop leading bends that lie inside the node
            BendCursor cursor = realizer.bends();
            while (cursor.ok() && realizer.bendCount() > realizer.minBendCount()) {
                BendPoint bend = cursor.current();
                if (!target.contains(bend.getX(), bend.getY())) {
                    return;
                }
                graph.setSourcePoint(edge, bend.getLocation());
                if (realizer.removeBend(bend) == null) {
                    return;
                }
                cursor.next();
            }
            return;
        }
        if (EdgePort.targetOf(realizer) == null) {
            // drop trailing bends that lie inside the node
            BendCursor cursor = realizer.bends();
            cursor.toLast();
            while (cursor.ok() && realizer.bendCount() > realizer.minBendCount()) {
                BendPoint bend = cursor.current();
                if (!target.contains(bend.getX(), bend.getY())) {
                    break;
                }
                graph.setTargetPoint(edge, bend.getLocation());
                if (realizer.removeBend(bend) == null) {
                    return;
                }
                cursor.prev();
            }
        }
    }

    private static HitSelection probeAt(GraphView view, double px, double py) {
        return view.getHitsAt(px, py, -1, true);
    }
}
