package app.editor;

import app.graph.EventList;

public class BendPointList extends EventList {
    public BendPointList() {
    }

    public BendPointList(BendCursor twin) {
        super(twin);
    }

    /**
     * Throws ClassCastException if the stored value is not a BendPoint.
     */
    public BendPoint getNode() {
        return (BendPoint) getValue();
    }

    /**
     * Each call creates a new BendArrayCursor bound to this list.
     */
    public BendCursor createHandle() {
        return new BendArrayCursor(this);
    }
}
