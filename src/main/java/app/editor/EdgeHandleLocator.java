/*
 * Computes a port offset for one end of an edge by stepping an outside point along a direction
 * until it enters that end's node, then returning the outline crossing relative to the node
 * center. The edge field must be set before each call, which PortCandidateProvider does in get,
 * and the scratch point is reused across calls to receive intersection results.
 */
package app.editor;

import app.geom.Point;
import app.graph.Edge2;
import strip.NodeBox;
import app.layout.PortCalculator;
import java.awt.geom.Point2D;

final class EdgeHandleLocator implements PortCalculator {
    private Graph view;
    private boolean useFirstEnd;
    private boolean allowFallback;
    Edge2 edge;
    Point2D.Double scratchPoint;

    EdgeHandleLocator(Graph view, boolean allowFallback, boolean useFirstEnd) {
        this.scratchPoint = new Point2D.Double();
        this.view = view;
        this.useFirstEnd = useFirstEnd;
        this.allowFallback = allowFallback;
    }

    public Point calcPortOffset(NodeBox nodeBox, double offsetX, double offsetY, double dirX, double dirY) {
        GraphElement nodeRealizerData;
        if (this.useFirstEnd) {
            nodeRealizerData = this.view.getElement(this.edge.source());
        } else {
            nodeRealizerData = this.view.getElement(this.edge.target());
        }

        double localX = nodeRealizerData.getCenterX();
        double localY = nodeRealizerData.getCenterY();
        // An offset point that already lies inside the node gets no adjusted port.
        if (nodeRealizerData.contains(localX + offsetX, localY + offsetY)) {
            return null;
        }
        // The result only applies when the passed box has the same size as the node.
        if (nodeRealizerData.getWidth() != nodeBox.getWidth() || nodeRealizerData.getHeight() != nodeBox.getHeight()) {
            return null;
        }
        // The scan starts five units behind the offset point along the direction; for offset
        // (30,0) and direction (-1,0) it starts at center plus (35,0), and for a node 40 wide it
        // first lands inside near center plus (20,0).
        double startX = localX + offsetX - dirX * 5.0D;
        double startY = localY + offsetY - dirY * 5.0D;
        // The scan limit is twice the larger side plus ten; a 40 by 20 node gets 100 one-unit
        // steps.
        double maxDim = 10.0D + Math.max(nodeRealizerData.getWidth(), nodeRealizerData.getHeight());
        double hitX = localX;
        double hitY = localY;
        boolean found = false;

        // walk along the direction until the first point inside the node
        for (double step = 0.0D; step < maxDim * 2.0D; step += 1.0D) {
            double scanX = startX + dirX * step;
            double scanY = startY + dirY * step;
            if (nodeRealizerData.contains(scanX, scanY)) {
                hitX = scanX;
                hitY = scanY;
                // Backing up two units gives a segment that crosses the outline from outside to
                // inside for findIntersection.
                startX = hitX - dirX * 2.0D;
                startY = hitY - dirY * 2.0D;
                found = true;
                break;
            }
        }

        if (found) {
            if (nodeRealizerData.findIntersection(hitX, hitY, startX, startY, this.scratchPoint)) {
                return new Point(this.scratchPoint.x - localX, this.scratchPoint.y - localY);
            }

            // If no crossing is found, the original offset is kept.
            return new Point(offsetX, offsetY);
        } else if (this.allowFallback) {
            // With no scan hit, the fallback intersects the segment from the center to the offset
            // point with the outline.
            if (nodeRealizerData.findIntersection(localX, localY, localX + offsetX, localY + offsetY, this.scratchPoint)) {
                return new Point(this.scratchPoint.x - localX, this.scratchPoint.y - localY);
            } else {
                return new Point(offsetX, offsetY);
            }
        } else {
            return null;
        }
    }
}
