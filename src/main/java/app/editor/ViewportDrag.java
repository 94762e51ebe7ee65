/*
 * Drag tool for a label anchor: each move sets the anchor's position relative to the centre of the
 * cell it belongs to within its realizer.
 */
package app.editor;

import app.geom.Point;

public class ViewportDrag extends DragTool {

    private BoundsAnchor viewport;


    public ViewportDrag(BoundsAnchor viewport, Point worldPos, byte dragMode) {
        super(worldPos, dragMode);
        this.viewport = viewport;
    }

    public BoundsAnchor getViewport() {
        return this.viewport;
    }

    public void moveTo(double x, double y) {

        Cell c = null;
        EdgeLabelLayoutHolder bp = viewport.getRealizer();

        // When this anchor is the realizer's own anchor, the offset is taken from the primary
        // cell; any other anchor uses the secondary cell.
        if (bp.getAnchor() == viewport) {
           c = bp.getPrimary();
           if (Cell.debug)
               c = bp.getSecondary();
        } else
           c = bp.getSecondary();

        // The anchor offset is measured from the cell's centre.
        double tx = c.getCenterX();
        double ty = c.getCenterY();

        // Example: a pointer that maps to world (120, 80) over a cell centred at (100, 50) stores
        // the offset (20, 30).
        this.viewport.setPosition(this.toWorldX(x) - tx, this.toWorldY(y) - ty);
    }
}
// ViewportDrag
