/*
 * Splits stored edge paths into per-cell pieces and turns those pieces into passage costs. apply
 * collects the paths of edges not flagged in the segment data map into pendingSegments, either as
 * the edge's whole segment array or as one entry per relevant path segment. restoreSegments
 * installs that list under a cell, assignSegments moves a cell's entries down into the given
 * ordered cells, and storeResults converts a cell's entries into EdgePassage costs. All of them
 * share segmentsByNode, which apply creates and reset clears, so apply has to run before the
 * others.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.geom.PathSegment;
import app.geom.PathSegmentIterator;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import strip.LayoutGraph;
import app.layout.index.Side;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Assigns existing edge segments to the nodes they overlap.
 */
class EdgeSegmentAssigner extends Stage
{
    /**
     * Maps a RoutingCell to the list of EdgeSegments currently assigned to it.
     */
    private HashMap segmentsByNode;

    /**
     * Entries collected by apply and held until restoreSegments places them under a cell; stays
     * null when apply returns early.
     */
    private List pendingSegments;

    /**
     * Tolerance portSide uses to treat a point as lying on a border; for example any x below left
     * + 0.000001 counts as on the left side.
     */
    private static final double epsilon = 0.000001;

    public void reset()
    {
        super.reset();
        segmentsByNode = null;
        pendingSegments = null;
    }

    /**
     * Redistributes the entries held for node across nodesInOrder, then drops node's own entry.
     * For each entry it follows the segments in order: a run of consecutive segments whose end
     * points stay inside one cell becomes one piece for that cell, and the segment that leaves it
     * is also the first of the next cell's piece. Example: if s0 and s1 end in A and s2 and s3 end
     * in B, A gets the piece s0..s2 and B gets s2..s3.
     */
    public void assignSegments(RoutingCell node, List nodesInOrder)
    {
        // A cell with no entry has nothing to pass down.
        List segments = (List) segmentsByNode.get(node);
        if (segments == null) {
            return;
        }

        Iterator iter = segments.iterator();

        while (iter.hasNext()) {
            EdgeSegments linkedSegments = (EdgeSegments) iter.next();
            RoutingCell currentNode = null;
            Edge2 edge = EdgeSegments.edgeOf(linkedSegments);
            int runStart = 0;

            // runStart marks where the run for currentNode began.
            for (int i = 0; i < EdgeSegments.segmentsOf(linkedSegments).length; ++i) {
                PathSegment segment = EdgeSegments.segmentsOf(linkedSegments)[i];

                // A segment ending outside the current node closes that node's piece, which covers
                // runStart through i inclusive.
                if (currentNode != null && !currentNode.getBounds().contains(segment.endPoint())) {
                    EdgeSegments piece = sliceSegment(edge, linkedSegments, runStart, i - runStart + 1);

                    addSegment(currentNode, piece);
                } else if (currentNode != null) {
                    // The segment still ends inside the current cell, so the run just grows.
                    continue;
                }

                // the segment leaves the current node (or none is known yet): find the next one
                currentNode = findNeighbor(nodesInOrder, segment, currentNode, i + EdgeSegments.startOf(linkedSegments),
                    edge);
                runStart = i;
                // When no cell holds the end point, the rest of this entry is dropped and no tail
                // piece is added.
                if (currentNode == null) {
                    break;
                }
            }

            // The tail from runStart to the end belongs to the last node reached.
            if (currentNode != null) {
                EdgeSegments piece = sliceSegment(edge, linkedSegments, runStart, EdgeSegments
                    .segmentsOf(linkedSegments).length
                    - runStart);

                addSegment(currentNode, piece);
            }
        }

        // The parent's entry is removed once its segments have been handed on.
        segmentsByNode.remove(node);
    }

    /**
     * Copies length segments starting at offset and shifts the start index by offset so it stays
     * relative to the whole edge path; example: original start 4, offset 2 and length 3 give
     * segments 2..4 starting at path index 6.
     */
    private EdgeSegments sliceSegment(Edge2 edge, EdgeSegments original, int offset, int length)
    {
        PathSegment[] pieces = new PathSegment[length];
        System.arraycopy(EdgeSegments.segmentsOf(original), offset, pieces, 0, length);
        return new EdgeSegments(edge, pieces, EdgeSegments.startOf(original) + offset, null);
    }

    /**
     * Returns the cell among nodes that the segment intersects and whose bounds hold its end
     * point, or null if there is none; with several such cells the last in list order wins. Every
     * other intersected cell except currentNode gets the segment alone as a neighbour entry at
     * path index index, so cells the segment only crosses still see it.
     */
    private RoutingCell findNeighbor(List nodes, PathSegment segment, RoutingCell currentNode, int index,
                                  Edge2 edge)
    {
        RoutingCell contains = null;
        List overlaps = nodesMatching(nodes, segment);
        Iterator iter = overlaps.iterator();
        while (iter.hasNext()) {
            RoutingCell node = (RoutingCell) iter.next();
            if (node.getBounds().contains(segment.endPoint())) {
                // An end point on a border lies in two nodes; the one passed over keeps the segment
                // as a neighbour entry instead of losing it.
                if (contains != null && contains != currentNode) {
                    addSegment(contains, new EdgeSegments(edge, new PathSegment[] { segment }, index, null));
                }
                contains = node;
                continue;
            }
            if (node == currentNode) continue;
            EdgeSegments neighbour = new EdgeSegments(edge, new PathSegment[] { segment }, index, null);
            addSegment(node, neighbour);
        }
        return contains;
    }

    private void addSegment(RoutingCell node, EdgeSegments segment)
    {
        List list = (List) segmentsByNode.get(node);
        if (list == null) {
            list = new ArrayList();
            segmentsByNode.put(node, list);
        }
        list.add(segment);
    }

    /**
     * Keeps the order of nodes, which decides the winner in findNeighbor.
     */
    private List nodesMatching(List nodes, PathSegment segment)
    {
        List matches = new ArrayList();
        Iterator iter = nodes.iterator();

        while (iter.hasNext()) {
            RoutingCell node = (RoutingCell) iter.next();
            if (segment.intersects(node.getBounds())) {
                matches.add(node);
            }
        }

        return matches;
    }

    /**
     * Turns each segment run of this node into an EdgePassage with sides and tracks taken from where
     * the run enters and leaves the node bounds.
     */
    public void storeResults(RoutingCell node)
    {
        List segments = (List) segmentsByNode.get(node);

        if (segments == null || segments.size() <= 0) {
            return;
        }

        CellInfo cellInfo = node.getCellInfo();
        Iterator iter = segments.iterator();
        while (iter.hasNext()) {
            EdgeSegments segmentSet = (EdgeSegments) iter.next();
            BoundsRect bounds = node.getBounds();
            Point firstStart = EdgeSegments.segmentsOf(segmentSet)[0].startPoint();
            Point lastEnd = EdgeSegments.segmentsOf(segmentSet)[EdgeSegments.segmentsOf(segmentSet).length - 1].endPoint();
            // A point away from every border yields an Attachment with null side and track, and
            // these are passed on to the EdgePassage as they are.
            Attachment startAttachment = portSide(bounds, firstStart, true);
            Attachment endAttachment = portSide(bounds, lastEnd, false);

            cellInfo.addCost(new EdgePassage(EdgeSegments.edgeOf(segmentSet), node, startAttachment.side, endAttachment.side,
                startAttachment.track, endAttachment.track, EdgeSegments.startOf(segmentSet)));
        }
    }

    /**
     * Classifies a point by the border it lies on, checking left, right, lower y and higher y in
     * that order, so a corner point takes the x side. A start point gets the side it lies on and
     * an end point gets the opposite one. The track is a zero-length interval at the point's
     * coordinate along that border, flagged true for the vertical borders. Example: bounds x 10
     * and width 20 with point (30, 5) as an end give LEFT with a track from 5 to 5 at 30.
     */
    private Attachment portSide(BoundsRect bounds, Point end, boolean start)
    {
        double left = bounds.x();
        double right = left + bounds.width();
        double down = bounds.y();
        double up = down + bounds.height();

        double x = end.x();
        double y = end.y();
        Attachment attachment;

        if (x < left + epsilon) {
            attachment = new Attachment(start ? Side.LEFT : Side.RIGHT, new Track(y, y, left, true), null);
        } else if (x > right - epsilon) {
            attachment = new Attachment(start ? Side.RIGHT : Side.LEFT, new Track(y, y, right, true), null);

        } else if (y < down + epsilon) {
            attachment = new Attachment(start ? Side.TOP : Side.BOTTOM, new Track(x, x, down, false), null);
        } else if (y > up - epsilon) {
            attachment = new Attachment(start ? Side.BOTTOM : Side.TOP, new Track(x, x, up, false), null);
        } else {
            attachment = new Attachment(null, null, null);
        }
        return attachment;
    }

    /**
     * Installs the list collected by apply under the given cell, replacing any list there, and
     * clears it so only the first call after apply has an effect.
     */
    public void restoreSegments(RoutingCell data)
    {
        if (pendingSegments != null) {
            segmentsByNode.put(data, pendingSegments);
            pendingSegments = null;
        }
    }

    public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);

        LayoutGraph graph = context.graph();
        // The map is created before any early return, so the other methods find one after apply.
        segmentsByNode = new HashMap();

        RouterSettings options = context.options();
        DataMap routedEdges = graph.dataMap(options.segmentKey());
        // Segment mode 0 or a missing segment data map leaves pendingSegments null, so
        // restoreSegments then does nothing.
        if (options.segmentMode() == 0) {
            return;
        }
        if (routedEdges == null) {
            return;
        }

        pendingSegments = new ArrayList();

        EdgeCursor edges = graph.edgeCursor();
        while (edges.valid()) {
            Edge2 edge = edges.current();
            // Edges flagged true in the segment data map are not collected.
            if (routedEdges.getBool(edge)) {
                edges.advance();
                continue;
            }
            PathSegmentIterator pathcur = graph.edgePath(edge).iterator();

            // Edges with a stored segment array contribute it whole, as one entry starting at path
            // index 0.
            if (RouterSettings.hasSegments(edge, graph)) {
                PathSegment[] segments = RouterSettings.segmentsFor(edge, graph);
                pendingSegments.add(new EdgeSegments(edge, segments, 0, null));
                edges.advance();
                continue;
            }

            // offset counts every path segment, relevant or not, so each entry's start index is
            // the segment's true position in the path; example: if only the third segment is
            // relevant, its entry starts at 2.
            int offset = 0;

            while (pathcur.valid()) {
                PathSegment segment = pathcur.current();
                boolean relevant = RouterSettings.isRelevant(segment);
                if (relevant) {
                    pendingSegments.add(new EdgeSegments(edge, new PathSegment[] { segment }, offset, null));
                }
                pathcur.advance();
                ++offset;
            }

            edges.advance();
        }
    }

}
