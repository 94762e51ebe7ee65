/*
 * Paints a drag preview held as its own small graph: its first edge is drawn, and while the
 * preview mode is active either the highlight or, when no highlight applies, the target node's
 * shape is drawn on top. getBounds grows the graph's box by both the target shape and the
 * highlight rectangle, so the reported area covers whichever is painted.
 */
package app.editor;

import app.geom.BoundsRect;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class OverlayDrawable extends Graph implements Drawable {
    private final DragPreviewMode outer;

    OverlayDrawable(DragPreviewMode host) {
        this.outer = host;
    }

    public void paint(Graphics2D g) {
        // The graph must hold an edge, since firstEdge feeds the realizer lookup directly.
        this.getRealizer(this.firstEdge()).paint(g);
        if (DragPreviewMode.isActive(this.outer)) {
            if (this.outer.isHighlightEnabled() && DragPreviewMode.getHighlight(this.outer) != null) {
                this.outer.paintHighlight(g, DragPreviewMode.getHighlight(this.outer));
                return;
            }

            if (DragPreviewMode.getTargetNode(this.outer) != null) {
                this.outer.paintTarget(g, this.outer.getGraph().getElement(DragPreviewMode.getTargetNode(this.outer)));
            }
        }
    }

    public Rectangle getBounds() {
        Rectangle bounds = this.getBoundingBox();
        if (DragPreviewMode.isActive(this.outer)) {
            GraphElement nodeRef;
            if (DragPreviewMode.getTargetNode(this.outer) != null) {
                nodeRef = this.outer.getGraph().getElement(DragPreviewMode.getTargetNode(this.outer));
                bounds = bounds.union(this.outer.getTargetShape(nodeRef).getBounds()).getBounds();
            }

            if (this.outer.isHighlightEnabled() && DragPreviewMode.getHighlight(this.outer) != null) {
                BoundsRect rect = DragPreviewMode.getHighlight(this.outer).getBoundsRect();
                // Adding two opposite corners extends the box over the whole highlight rectangle.
                bounds.add(rect.getX(), rect.getY());
                bounds.add(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
            }
        }

        return bounds;
    }
}
