/*
 * Shows arrow markers at an edge's end nodes while exactly one bend is selected, and turns that
 * bend's position into a side constraint for the edge's start or end. The first updateLayout after
 * pendingLayout is set reads the selection, picks the bend into activeSegment and adds an overlay
 * to the view; later updateLayout calls rebuild that overlay in place. adjustBounds computes a
 * constraint from where the bend lies next to the source or target node, writes it into
 * leftAnchors or rightAnchors, then drops the bend and overlay and sets pendingLayout again.
 * Subclasses can react through onEdgeAdjusted and onOverlayChanged, and can narrow the allowed
 * sides through getHandleDirections.
 */
package app.editor;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import strip.PortConstraint;
import java.awt.Color;
import java.awt.geom.GeneralPath;

public class ArrowHeadController extends EditMode {

    /**
     * Largest gap, in view units, between a node side and the bend for which
     * computeHandleDirection still returns a side code. With a node centred at x 100 and 40 wide,
     * a bend at x 700 leaves a gap of 700 - 100 - 20 = 580, which is not below 500, so code 0 is
     * returned.
     */
    private float threshold = 500f;
    /**
     * Maps keyed by edge that hold the PortConstraint for the source end (left) and the target end
     * (right); when a map is null, hasAnchor is false for that end and the end is ignored.
     */
    protected DataMap leftAnchors, rightAnchors;
    protected Drawable overlay;
    /**
     * True means the next updateLayout re-reads the selection before anything else. It starts true
     * so the first call already picks a bend.
     */
    private boolean pendingLayout = true;
    /**
     * The single selected bend being tracked, or null when the selection does not qualify or after
     * adjustBounds has handled it.
     */
    private BendPoint activeSegment;

    /**
     * Default candidate sides offered by getHandleDirections: the same four codes that
     * computeHandleDirection can return.
     */
    private static final PortConstraint[] directionMasks = {
        PortConstraint.create((byte) 1),
        PortConstraint.create((byte) 4),
        PortConstraint.create((byte) 2),
        PortConstraint.create((byte) 8)
    };

    /**
     * Sizes 5, 10 and 15 used to build the marker outlines and their distance from the node.
     */
    private static final float smallOffset = 5f, mediumOffset = 2 * smallOffset, largeOffset = 3 * smallOffset;
    /**
     * Seven x,y pairs outlining an arrow in local units: a shaft 10/3 wide running from y 7.5 up
     * to a head 10 wide whose tip is at (0, -7.5), so it points toward negative local y.
     */
    private static final float[] arrowHeadShape = {
        -smallOffset / 3, 1.5f * smallOffset, -smallOffset / 3, 0, -smallOffset, 0, 0, -1.5f * smallOffset, smallOffset, 0, smallOffset / 3, 0, smallOffset / 3, 1.5f * smallOffset
    };
    /**
     * Offsets of 2.5, 5 and 7.5 used to build the cross outline below.
     */
    private static final float quarterGap = .5f * smallOffset, halfGap = smallOffset, threeQuarterGap = 1.5f * smallOffset;
    /**
     * Twelve x,y pairs outlining an X-shaped cross, 15 across, with arm ends such as (5, 7.5) and
     * (7.5, 5). It is drawn in red over an arrow when a side is not allowed.
     */
    private static final float[] arrowTailShape = {
        0, quarterGap, halfGap, threeQuarterGap, threeQuarterGap, halfGap, quarterGap, 0, threeQuarterGap, -halfGap, halfGap, -threeQuarterGap, 0, -quarterGap, -halfGap, -threeQuarterGap, -threeQuarterGap, -halfGap, -quarterGap, 0, -threeQuarterGap, halfGap, -halfGap, threeQuarterGap
    };

    /**
     * When false, target-end markers take the same orientation as start-end ones instead of the
     * flipped one.
     */
    private boolean showArrows = true;

    public ArrowHeadController(DataMap leftAnchors, DataMap rightAnchors) {
        setLeftAnchors(leftAnchors);
        setRightAnchors(rightAnchors);
    }

    public ArrowHeadController(GraphView context, DataMap leftAnchors, DataMap rightAnchors) {
        super(context);
        setLeftAnchors(leftAnchors);
        setRightAnchors(rightAnchors);
    }

    /**
     * Runs the base adjustment first. If the tracked bend is the first bend of its edge and a
     * start map exists, it stores a freshly computed constraint whenever that differs from the
     * current entry; the same is done for the last bend and the end map. A bend that is both first
     * and last can update both entries. The edge is reported to onEdgeAdjusted once, after
     * cleanup, and only when an entry actually changed.
     */
    @Override
    protected void adjustBounds(double x, double y, double dx, double dy) {
        super.adjustBounds(x, y, dx, dy);

        Edge modifiedEdge = null;

        try {
            if (activeSegment != null) {
                if (leftAnchors != null && isFirstSegment(activeSegment) && hasAnchor(activeSegment.getEdge(), true)) {
                    PortConstraint newConstraint = computeHandleDirection(activeSegment, true);
                    if (newConstraint != null && !newConstraint.equals(leftAnchors.get(activeSegment.getEdge()))) {
                        leftAnchors.set(activeSegment.getEdge(), newConstraint);
                        modifiedEdge = activeSegment.getEdge();
                    }
                }
                if (rightAnchors != null && isLastSegment(activeSegment) && hasAnchor(activeSegment.getEdge(), false)) {
                    PortConstraint newConstraint = computeHandleDirection(activeSegment, false);
                    if (newConstraint != null && !newConstraint.equals(rightAnchors.get(activeSegment.getEdge()))) {
                        rightAnchors.set(activeSegment.getEdge(), newConstraint);
                        modifiedEdge = activeSegment.getEdge();
                    }
                }

                // Tracking stops here. The overlay is taken out of the view before
                // onOverlayChanged receives it, and then the reference to it is dropped.
                activeSegment = null;
                if (overlay != null) {
                    view.removeDrawable(overlay);
                    onOverlayChanged(overlay);
                    overlay = null;
                }
            }
        } finally {
            // Placed in finally so that the next updateLayout re-reads the selection even if
            // writing a constraint throws.
            pendingLayout = true;
        }

        if (modifiedEdge != null) {
            onEdgeAdjusted(modifiedEdge);
        }
    }

    /**
     * Empty hook, called at most once per adjustBounds with the edge whose start or end constraint
     * changed.
     */
    protected void onEdgeAdjusted(Edge edge) {
    }

    /**
     * On a pending pass it tracks a bend only when no node is selected and exactly one bend is
     * selected, then adds the overlay built for it; if no overlay can be built, tracking is
     * dropped. On later passes it rebuilds the overlay for the tracked bend. Every path ends by
     * calling the base updateLayout.
     */
    @Override
    protected void updateLayout(double x, double y, double dx, double dy) {
        if (pendingLayout) {
            pendingLayout = false;

            // an overlay is only shown when exactly one bend and no node is selected
            Graph graph = getGraph();
            // Despite its name, this cursor walks the selected nodes; any selected node rules out
            // an overlay.
            NodeCursor allEdgesCursor = graph.selectedNodes();
            BendCursor bendCursor = graph.selectedBends();

            if (allEdgesCursor.ok() || !bendCursor.ok()) {
                activeSegment = null;
            } else {
                activeSegment = bendCursor.bend();
                // The cursor is advanced past the first bend; a second selected bend cancels
                // tracking.
                bendCursor.next();

                if (bendCursor.ok()) {
                    activeSegment = null;
                }
            }

            if (activeSegment == null) {
                super.updateLayout(x, y, dx, dy);
                return;
            }

            overlay = createHandleOverlay(activeSegment);
            if (overlay != null) {
                view.addDrawable(overlay);
            } else {
                activeSegment = null;
            }
            super.updateLayout(x, y, dx, dy);
            return;
        }

        if (activeSegment != null) {
            Drawable newOverlay = updateOverlay(overlay, activeSegment);
            // updateOverlay returns either null or a newly built composite, so the old drawable is
            // swapped out on every pass unless both are null.
            if (newOverlay != overlay) {
                if (overlay != null) {
                    view.removeDrawable(overlay);
                }
                overlay = newOverlay;
                if (overlay != null) {
                    view.addDrawable(overlay);
                }
            }
        }

        super.updateLayout(x, y, dx, dy);
    }

    /**
     * Compares by identity against bend 0 of the bend's own edge, so a bend that equals the first
     * one but is a different object does not count.
     */
    protected boolean isFirstSegment(BendPoint bp) {
        return getGraph().getBends(bp.getEdge()).getBend(0) == bp;
    }

    /**
     * Compares by identity against the last bend. On an edge with one bend, that bend is both
     * first and last.
     */
    protected boolean isLastSegment(BendPoint bp) {
        BendList edgeBends = getGraph().getBends(bp.getEdge());
        return edgeBends.getBend(edgeBends.size() - 1) == bp;
    }

    /**
     * Builds the first overlay with no current one; it may be null when neither end of the edge
     * applies.
     */
    protected Drawable createHandleOverlay(BendPoint segment) {
        return updateOverlay(null, segment);
    }

    protected void onOverlayChanged(Drawable overlay) {
    }

    /**
     * Uses the source node for the start end and the target node otherwise. It returns code 0 when
     * the bend is within 20 of the node centre or inside the node. Otherwise it scales the
     * horizontal offset by the node's width-to-height ratio, each size floored at 20, and picks
     * the side on the larger axis. It returns that side's code while the gap past the side is
     * below threshold, and 0 beyond it. Example: a node 100 by 50 at (0, 0) gives a ratio of 2; a
     * bend at (90, 40) gives deltaX 45 against deltaY 40, so the horizontal positive branch runs,
     * the gap is 90 - 0 - 50 = 40, and the result is code 4.
     */
    protected PortConstraint computeHandleDirection(BendPoint segment, boolean isLeftAnchor) {
        Cell node = getGraph().getCell(isLeftAnchor ? segment.getEdge().source() : segment.getEdge().target());
        double aspectAdjust = Math.max(20, node.getWidth()) / Math.max(20, node.getHeight());

        if (Point.distance(node.getCenterX(), node.getCenterY(), segment.getX(), segment.getY()) < 20) {
            return PortConstraint.create((byte) 0);
        }

        if (node.contains(segment.getX(), segment.getY())) {
            return PortConstraint.create((byte) 0);
        }

        // Dividing by the ratio makes the node's diagonals the border between horizontal and
        // vertical sides, so a wide node still gets top and bottom sides near its long edges.
        double deltaX = (segment.getX() - node.getCenterX()) / aspectAdjust;
        double deltaY = segment.getY() - node.getCenterY();

        // When both offsets are equal, the vertical branch is taken.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                return PortConstraint.create(segment.getX() - node.getCenterX() - node.getWidth() * .5d < threshold ? (byte) 4 : (byte) 0);
            } else {
                return PortConstraint.create(node.getCenterX() - node.getWidth() * .5d - segment.getX() < threshold ? (byte) 8 : (byte) 0);
            }
        } else {
            if (deltaY > 0) {
                return PortConstraint.create(segment.getY() - node.getCenterY() - node.getHeight() * .5d < threshold ? (byte) 2 : (byte) 0);
            } else {
                return PortConstraint.create(node.getCenterY() - node.getHeight() * .5d - segment.getY() < threshold ? (byte) 1 : (byte) 0);
            }
        }
    }

    /**
     * For each end that applies (first bend with a start map, last bend with an end map), it takes
     * the candidate sides. If a side is detected and is not any, a candidate list is cut down to
     * that single side; if the detected side is not among the candidates, it is instead marked
     * invalid and no candidates are kept. When nothing is detected, every candidate is drawn.
     * Valid sides become green arrows, and invalid ones become an arrow with a red cross over it.
     */
    protected Drawable updateOverlay(Drawable currentOverlay, BendPoint segment) {
        PortConstraint[] normalConstraints;
        PortConstraint[] invalidConstraints = null;
        if (isFirstSegment(segment) && hasAnchor(segment.getEdge(), true)) {
            normalConstraints = getHandleDirections(segment.getEdge(), true);
            PortConstraint detected = computeHandleDirection(segment, true);
            if (detected != null && !detected.isAny()) {
                boolean present = false;
                for (int i = 0; i < normalConstraints.length; i++) {
                    if (normalConstraints[i].equals(detected)) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    invalidConstraints = new PortConstraint[]{detected};
                    normalConstraints = null;
                } else {
                    normalConstraints = new PortConstraint[]{detected};
                }
            }
        } else {
            normalConstraints = null;
        }

        PortConstraint[] secondNormal = null;
        PortConstraint[] secondInvalid = null;
        if (isLastSegment(segment) && hasAnchor(segment.getEdge(), false)) {
            secondNormal = getHandleDirections(segment.getEdge(), false);
            PortConstraint detected = computeHandleDirection(segment, false);
            if (detected != null && !detected.isAny()) {
                boolean present = false;
                for (int i = 0; i < secondNormal.length; i++) {
                    if (secondNormal[i].equals(detected)) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    secondInvalid = new PortConstraint[]{detected};
                    secondNormal = null;
                } else {
                    secondNormal = new PortConstraint[]{detected};
                }
            }
        }

        // Neither end applies, so there is no overlay to show.
        if (normalConstraints == null && secondNormal == null && secondInvalid == null && invalidConstraints == null) {
            return null;
        }

        CompositeDrawable result = new CompositeDrawable();
        Edge edge = segment.getEdge();
        Node startNode = edge.source();

        if (normalConstraints != null) {
            for (int i = 0; i < normalConstraints.length; i++) {
                result.add(createArrowShape(normalConstraints[i], startNode, edge, true, true));
            }
        }

        if (invalidConstraints != null) {
            for (int i = 0; i < invalidConstraints.length; i++) {
                result.add(createArrowShape(invalidConstraints[i], startNode, edge, true, false));
            }
        }

        Node endNode = edge.target();

        if (secondNormal != null) {
            for (int i = 0; i < secondNormal.length; i++) {
                result.add(createArrowShape(secondNormal[i], endNode, edge, false, true));
            }
        }

        if (secondInvalid != null) {
            for (int i = 0; i < secondInvalid.length; i++) {
                result.add(createArrowShape(secondInvalid[i], endNode, edge, false, false));
            }
        }

        return result;
    }

    /**
     * By default both ends are offered the shared static array. Callers must only read it, as
     * updateOverlay does.
     */
    protected PortConstraint[] getHandleDirections(Edge edge, boolean isStart) {
        return directionMasks;
    }

    /**
     * Returns null for a null or any direction. Otherwise it maps each local point (u, v) to
     * origin + u·basis + v·scale, with the origin moved from the node centre to half the node size
     * plus 12.5 (15 - 2.5) beyond the chosen side. Example: north on a node 40 high centred at y
     * 100 puts the origin at y 67.5, and the tip (0, -7.5) lands at y 60, pointing away from the
     * node. At the target end with showArrows on, each side gets the opposite rotation, so the
     * head points back toward the node.
     */
    protected Drawable createArrowShape(PortConstraint direction, Node node, Edge edge, boolean isStart, boolean isValid) {
        if (direction == null || direction.isAny()) {
            return null;
        }
        Cell nodeCell = getGraph().getCell(node);
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 14);
        float originX = (float) nodeCell.getCenterX();
        float originY = (float) nodeCell.getCenterY();
        float shift = largeOffset - quarterGap;
        float basisX;
        float basisY;
        float scaleX;
        float scaleY;

        // the shape is rotated to point away from the node side given by the direction
        if (isStart || !showArrows) {
            if (direction.isNorth()) {
                basisX = 1;
                basisY = 0;
                scaleX = 0;
                scaleY = 1;
                originY -= (float) nodeCell.getHeight() * .5f + shift;
            } else if (direction.isEast()) {
                basisX = 0;
                basisY = 1;
                scaleX = -1;
                scaleY = 0;
                originX += (float) nodeCell.getWidth() * .5f + shift;
            } else if (direction.isSouth()) {
                basisX = -1;
                basisY = 0;
                scaleX = 0;
                scaleY = -1;
                originY += (float) nodeCell.getHeight() * .5f + shift;
            } else {
                basisX = 0;
                basisY = -1;
                scaleX = 1;
                scaleY = 0;
                originX -= (float) nodeCell.getWidth() * .5f + shift;
            }
        } else {
            if (direction.isSouth()) {
                basisX = 1;
                basisY = 0;
                scaleX = 0;
                scaleY = 1;
                originY += (float) nodeCell.getHeight() * .5f + shift;
            } else if (direction.isWest()) {
                basisX = 0;
                basisY = 1;
                scaleX = -1;
                scaleY = 0;
                originX -= (float) nodeCell.getWidth() * .5f + shift;
            } else if (direction.isNorth()) {
                basisX = -1;
                basisY = 0;
                scaleX = 0;
                scaleY = -1;
                originY -= (float) nodeCell.getHeight() * .5f + shift;
            } else {
                basisX = 0;
                basisY = -1;
                scaleX = 1;
                scaleY = 0;
                originX += (float) nodeCell.getWidth() * .5f + shift;
            }
        }

        // Allowed sides use the arrow outline, and disallowed ones the cross.
        float[] vertices = isValid ? arrowHeadShape : arrowTailShape;
        path.moveTo(originX + vertices[0] * basisX + vertices[1] * scaleX, originY + vertices[0] * basisY + vertices[1] * scaleY);

        for (int k = 2; k < vertices.length; k += 2) {
            path.lineTo(originX + vertices[k] * basisX + vertices[k + 1] * scaleX, originY + vertices[k] * basisY + vertices[k + 1] * scaleY);
        }
        path.closePath();

        // An invalid side returns a composite: the valid arrow for the same side drawn first, with
        // the red cross on top. The recursive call passes isValid true, so it goes no deeper.
        if (isValid) {
            return new ShapeNodeStyle(path, Color.green, Color.black);
        } else {
            CompositeDrawable composite = new CompositeDrawable();
            composite.add(createArrowShape(direction, node, edge, isStart, true));
            composite.add(new ShapeNodeStyle(path, Color.red, Color.black));
            return composite;
        }
    }

    /**
     * By default the edge is not consulted; an end counts only while its map is set.
     */
    protected boolean hasAnchor(Edge edge, boolean isStart) {
        return isStart ? leftAnchors != null : rightAnchors != null;
    }


    public DataMap getLeftAnchors() {
        return leftAnchors;
    }


    public void setLeftAnchors(DataMap leftAnchors) {
        this.leftAnchors = leftAnchors;
    }


    public DataMap getRightAnchors() {
        return rightAnchors;
    }


    public void setRightAnchors(DataMap rightAnchors) {
        this.rightAnchors = rightAnchors;
    }


    public float getThreshold() {
        return threshold;
    }


    /**
     * Takes effect on the next call to computeHandleDirection; it does not change constraints
     * already stored.
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }


    public boolean getShowArrows() {
        return showArrows;
    }


    /**
     * Affects only target-end markers built afterwards.
     */
    public void setShowArrows(boolean showArrows) {
        this.showArrows = showArrows;
    }
}
