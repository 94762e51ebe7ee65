/*
 * Contract for drawing an edge along a given path in two passes, highlight and body, each told
 * whether the edge is selected.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface EdgeRenderer {

    public abstract void paintHighlight(EdgeLabelLayoutHolder edge, BendPointList model, GeneralPath path,
            Graphics2D g, boolean isEdgeSelected);

    public abstract void paintBody(EdgeLabelLayoutHolder edge, BendPointList model, GeneralPath path, Graphics2D g,
            boolean isEdgeSelected);

} // EdgeRenderer
