/*
 * Drag tool bound to one bend point: each move converts the given coordinates through the tool's
 * world mapping and moves the point there.
 */
package app.editor;

import app.geom.Point;

public final class VertexDrag extends DragTool {

    private BendPoint vertex;


    public VertexDrag(BendPoint vertex, Point worldPos, byte dragMode) {
        super(worldPos, dragMode);
        this.vertex = vertex;
    }

    public BendPoint getVertex() {
        return this.vertex;
    }

    public void moveTo(double x, double y) {
        vertex.moveTo(this.toWorldX(x), this.toWorldY(y));
    }

} // VertexDrag
