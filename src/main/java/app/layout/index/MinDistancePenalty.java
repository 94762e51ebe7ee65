/*
 * Adds the configured penalty weight to route search steps, recording it under the label "punish
 * minimal node to edge distance", as one BaseCost in the routing search. setup takes the detector
 * from the layout context. begin runs once per route: it reads the weight and, when the weight is
 * positive, caches the routed edge's two end vertices, the grid bounds and the edge's SnapIndex.
 * reset clears that state. The cost overloads and costs ask touchesObstacle, which compares the
 * neighbor and candidate vertex lists stored on the current and the next PartitionCell, whether a
 * step is penalized.
 */
package app.layout.index;

import app.editor.Encoder;
import app.layout.PortCandidate;
import app.layout.detect.Detector;
import app.layout.Margins;
import app.geom.BoundsRect;
import app.graph.Edge2;
import app.graph.Node2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class MinDistancePenalty extends BaseCost {
    /**
     * Weight taken from the route config; each rule that fires adds it once.
     */
    private double penaltyWeight;
    private Node2 startVertex;
    private Node2 endVertex;
    private BoundsRect bounds;
    private Detector detector;
    /**
     * True only when penaltyWeight is positive. When it is false, begin caches nothing and every
     * penalty check is skipped.
     */
    private boolean active;
    /**
     * SnapIndex of the current edge, read by hasValidSegment, isPassable and hasLinkedLayer.
     */
    private SnapIndex blockers;
    /**
     * Set in begin from hasValidSegment; when it is true, costs() hands off to the base class
     * instead of applying this penalty.
     */
    private boolean blocked;
    private static final long seed =
            Encoder.register(-6408887284177296034L, 3305364853835587380L,
                             null).combine
                (51944806023374L);

    /**
     * Drops the per-route references so nothing cached for one route is used by the next;
     * penaltyWeight and active are overwritten by begin instead.
     */
    protected void reset() {
        super.reset();
        startVertex = null;
        endVertex = null;
        bounds = null;
        detector = null;
        blockers = null;
        blocked = false;
    }

    protected void setup(final LayoutContext context) {
        super.setup(context);
        detector = context.detector();
    }

    protected void begin(final RouteContext ctx) {
        super.begin(ctx);
        penaltyWeight = ctx.config().penalty().weight();
        active = penaltyWeight > 0.0;
        // Everything cached below is needed only by the penalty checks, so it is skipped when the
        // weight is zero or negative.
        if (active) {
            final Edge2 edge = currentRoute().edge();
            startVertex = edge.start();
            endVertex = edge.end();
            bounds = ctx.grid().bounds();
            blockers = grid().snapIndex(edge);
            blocked = MinDistancePenalty.hasValidSegment(blockers);
        }
    }

    /**
     * Returns true as soon as the index yields a non-null candidate whose type is not 255. Null
     * and type-255 entries are skipped, and an empty or all-skipped list gives false.
     */
    private static boolean hasValidSegment(final SnapIndex snapindex) {
        final boolean flag = Router.flag;
        final Iterator iterator = snapindex.getCandidates(false).iterator();
    outer:
        while (true) {
            boolean found = iterator.hasNext();
            while (found) {
                final PortCandidate candidate
                    = (PortCandidate) iterator.next();
                if (candidate == null
                    || candidate.type() == 255)
                    continue outer;
                found = true;
                if (!flag)
                    return found;
            }
            return false;
        }
    }

    /**
     * Charges nothing for a root state, which has no parent. Otherwise the charge is up to twice
     * the weight: once when the new cell has a usable free neighbor vertex, and once when the step
     * from the parent along its track touches an obstacle. With weight 3, both rules firing give
     * 6.
     */
    protected double cost(final SearchState searchstate) {
        double d = 0.0;
        if (active && searchstate.parent() != null) {
            if (hasFreeCandidate(searchstate.cell()))
                d += penaltyWeight;
            if (touchesObstacle(searchstate.parent(),
                                searchstate.cell(),
                                searchstate.track()))
                d += penaltyWeight;
        }
        return d;
    }

    /**
     * Examines only the first neighbor that the detector does not block and that is neither end of
     * the edge. The cell counts only if that vertex holds no blocker position and its grown bounds
     * miss the route bounds. A later neighbor that would pass is never looked at.
     */
    private boolean hasFreeCandidate(final PartitionCell cell) {
        final boolean flag = Router.flag;
        final List list = neighborsOf(cell);
        Node2 node2 = null;
        for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
            final Node2 graphvertex = (Node2) iterator.next();
            if (!(detector.blocks(graphvertex))
                && (graphvertex != startVertex)
                && (graphvertex != endVertex)) {
                node2 = graphvertex;
                break;
            }
        }
        return node2 != null && (!hasLinkedLayer(node2))
               && !isBlocked(node2);
    }

    /**
     * Bulk variant; when blocked is set, the base class fills the values. Otherwise one
     * touchesObstacle test without a track decides for every entry, so the rule that needs a track
     * cannot fire here. The values are overwritten with the weight only when it is positive and
     * are otherwise left as they were.
     */
    void costs(final SearchState searchstate, final PartitionCell cell,
               final Track[] segments,
               final EdgePassage[] edgecosts, final double[] values,
               final double[] otherValues) {
        final long key = seed ^ 0x451886b18068L;
        double d = 0.0;
        if (blocked) {
            super.costs(searchstate, cell, segments, edgecosts, values,
                        otherValues);
            if (!Router.flag)
                return;
        }
        if (active && touchesObstacle(searchstate, cell, null))
            d = penaltyWeight;
        if (d > 0.0)
            Arrays.fill(values, d);
        recordPenalties("punish minimal node to edge distance", d, false);
    }

    /**
     * Per-track variant; unlike costs it ignores blocked and passes the track, so the passability
     * rule can apply.
     */
    protected double cost(final SearchState searchstate,
                          final PartitionCell cell, final Track track,
                          final EdgePassage edgecost, final double d) {
        final long key = seed ^ 0x2c2206e6a7d0L;
        double penalty = 0.0;
        if (active && touchesObstacle(searchstate, cell, track))
            penalty = penaltyWeight;
        recordPenalty("punish minimal node to edge distance", penalty,
                      false);
        return penalty;
    }

    /**
     * Compares the vertex lists of searchstate's cell with those of the cell being entered; a null
     * track disables the second rule.
     */
    private boolean touchesObstacle(final SearchState searchstate,
                                    final PartitionCell cell,
                                    final Track track) {
        final PartitionCell current = searchstate.cell();
        final List list = candidatesOf(current);
        final List currentNeighbors = neighborsOf(current);
        final List nextNeighbors = neighborsOf(cell);
        final Node2 node2
            = findFreeVertex(currentNeighbors, nextNeighbors, list);
        // A vertex coming into view that clears the route bounds and holds no blocker position
        // fires at once.
        if (node2 != null && !isBlocked(node2)
            && !hasLinkedLayer(node2))
            return true;
        // If that vertex's grown bounds do overlap the route bounds, the step is penalized only
        // when the blockers offer no candidate between the two cells on this track.
        if ((node2 != null) && isBlocked(node2)
            && (track != null) && (!isPassable(current, cell, track)))
            return true;
        // Otherwise looks at a vertex going out of view: a neighbor of the current cell that is
        // neither a neighbor nor a candidate of the next cell.
        final Node2 unblocked
            = findUnblockedVertex(currentNeighbors, nextNeighbors,
                                  candidatesOf(cell));
        if (unblocked != null) {
            final boolean obstructed
                = isBlocked(unblocked) || hasLinkedLayer(unblocked);
            // A vertex going out of view fires only when it overlaps the route bounds or holds a
            // blocker and isTrapped also holds.
            if (obstructed != false && isTrapped(searchstate))
                return true;
            return false;
        }
        return false;
    }

    // Walks back along the search path; trapped when both the start and the
    // end side were left somewhere on the way.
    private boolean isTrapped(final SearchState searchstate) {
        final boolean flag = Router.flag;
        int horizontalOpen = 1;
        int verticalOpen = 1;
        final RouteContext ctx = currentRoute();
        SearchState state = searchstate;
        int result;
        // horizontalOpen drops to 0 at the first visited cell that is outside the route's
        // horizontal set and not next to the start vertex; verticalOpen does the same for the
        // vertical set and the end vertex. Both values can only fall. The walk stops early once
        // both are 0 and otherwise ends at the root.
        while (true) {
        check:
            {
                if (horizontalOpen == 0) {
                    result = verticalOpen;
                    if (flag)
                        break;
                    if (result == 0)
                        break check;
                }
                if (state != null) {
                    final PartitionCell cell = state.cell();
                    horizontalOpen &= !ctx.inHorizontal(cell)
                                      && !neighborsOf(cell)
                                              .contains(startVertex) ? 0 : 1;
                    verticalOpen &= !ctx.inVertical(cell)
                                    && !neighborsOf(cell)
                                            .contains(endVertex) ? 0 : 1;
                    state = state.parent();
                    if (!flag)
                        continue;
                }
            }
            result = horizontalOpen;
            break;
        }
        return result == 0 && verticalOpen == 0;
    }

    /**
     * Returns true when the vertex's bounds, grown by the clearance and its margins, overlap the
     * bounds cached in begin.
     */
    private boolean isBlocked(final Node2 vertex) {
        return fitsInBounds(bounds, vertex);
    }

    /**
     * An index with no candidates never blocks a step. Otherwise the step passes only if
     * findCandidates returns something for this cell pair and track.
     */
    private boolean isPassable(final PartitionCell cell,
                               final PartitionCell nextCell,
                               final Track track) {
        return blockers.getCandidates(false).size() == 0
               || blockers.findCandidates(cell, nextCell, track, false)
                      .size() != 0;
    }

    /**
     * Returns true when any sorted blocker candidate has its position inside the vertex's plain,
     * ungrown bounds; an empty list gives false.
     */
    private boolean hasLinkedLayer(final Node2 vertex) {
        final boolean flag = Router.flag;
        final List list = blockers.getSorted(false);
        if (list.isEmpty() == false) {
            final BoundsRect boundsrect
                = grid().cells().boundsOf(vertex);
            for (final Iterator iterator = list.iterator();
                 iterator.hasNext();) {
                final PortCandidate candidate
                    = (PortCandidate) iterator.next();
                boolean inside = boundsrect.contains(
                    blockers.positionOf(candidate, false));
                while (inside) {
                    inside = true;
                    if (!flag)
                        return inside;
                }
            }
        }
        return false;
    }

    private boolean fitsInBounds(final BoundsRect boundsrect,
                                 final Node2 vertex) {
        final double d = (grid().config().clearance());
        final BoundsRect vertexRect
            = grid().cells().boundsOf(vertex);
        final Margins layoutmargins
            = Margins.of(grid().cells(), vertex);
        // Grows the vertex bounds by the clearance plus the vertex margins. With clearance 2,
        // margins of 1, and x from 10 to 20, the first and third arguments are 7 and 16.
        final BoundsRect grownRect
            = new BoundsRect(vertexRect.minX() - d
                                                   - layoutmargins.left,
                                                vertexRect.minY() - d
                                                   - layoutmargins.top,
                                                vertexRect.width()
                                                   + 2.0 * d
                                                   + layoutmargins.left
                                                   + layoutmargins.right,
                                                vertexRect.height()
                                                   + 2.0 * d
                                                   + layoutmargins.top
                                                   + layoutmargins.bottom);
        return grownRect.overlaps(boundsrect);
    }

    /**
     * Scans the next cell's neighbors in order, skipping those the detector blocks and those that
     * are already neighbors of the current cell. A vertex missing from the current candidates is
     * returned. A vertex present there is still returned when the current candidates include the
     * start vertex and the next cell has more than one neighbor; otherwise it is skipped.
     */
    private Node2 findFreeVertex(final List currentNeighbors,
                                 final List nextNeighbors,
                                 final List currentCandidates) {
        final boolean flag = Router.flag;
        final Iterator iterator = nextNeighbors.iterator();
        while (iterator.hasNext()) {
            Node2 graphvertex = (Node2) iterator.next();
            while (true) {
                final Node2 vertex = graphvertex;
                if (detector.blocks(vertex)
                    || currentNeighbors.contains(vertex))
                    break;
                if (!currentCandidates.contains(vertex))
                    return vertex;
                if (!currentCandidates.contains(startVertex)
                    || nextNeighbors.size() <= 1)
                    break;
                graphvertex = vertex;
                if (!flag)
                    return graphvertex;
            }
        }
        return null;
    }

    /**
     * Returns the first current neighbor that the detector does not block and that appears in
     * neither list of the next cell, or null.
     */
    private Node2 findUnblockedVertex(final List currentNeighbors,
                                      final List nextNeighbors,
                                      final List nextCandidates) {
        final boolean flag = Router.flag;
        final Iterator iterator = currentNeighbors.iterator();
        while (iterator.hasNext()) {
            Node2 graphvertex = (Node2) iterator.next();
            while (true) {
                final Node2 vertex = graphvertex;
                if (detector.blocks(vertex)
                    || nextNeighbors.contains(vertex)
                    || nextCandidates.contains(vertex))
                    break;
                graphvertex = vertex;
                if (!flag)
                    return graphvertex;
            }
        }
        return null;
    }

    /**
     * Neighbor and candidate vertex lists are stored on each PartitionCell under NodeKeys; both
     * helpers only read and cast them.
     */
    private List neighborsOf(final PartitionCell partitioncell) {
        return ((List)
                partitioncell.getData(NodeKeys.NEIGHBORS));
    }

    private List candidatesOf(final PartitionCell partitioncell) {
        return ((List)
                partitioncell.getData(NodeKeys.CANDIDATES));
    }
}
