package app.editor;

import app.graph.EventList;

public class ManagedNode extends EventList {
    public ManagedNode() {
    }

    public ManagedNode(Cursor2 twin) {
        super(twin);
    }

    /**
     * Throws ClassCastException if the stored value is not a BendPoint.
     */
    public BendPoint getNode() {
        return (BendPoint) getValue();
    }

    /**
     * Each call creates a new NodeHandle bound to this list.
     */
    public Cursor2 createHandle() {
        return new NodeHandle(this);
    }
}
