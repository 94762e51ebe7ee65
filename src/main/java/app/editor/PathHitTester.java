/*
 * Hit-testing contract for an edge path: locate maps a point to an int, isHit reports a boolean
 * hit.
 */
package app.editor;

import java.awt.geom.GeneralPath;

public interface PathHitTester {
    int locate(EdgeLabelLayoutHolder edgeLabelLayoutHolder, BendPointList managedNode, GeneralPath generalPath, double x, double y);

    boolean isHit(EdgeLabelLayoutHolder edgeLabelLayoutHolder, BendPointList managedNode, GeneralPath generalPath, double x, double y);
}
