/*
 * Undoable step for reconnecting an edge: it captures the edge's endpoints at construction and
 * swaps them back in on each call.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.Node2;

class EdgeRelink extends AbstractBase {
    Edge2 edge;
    Node2 oldFrom;
    BaseGraph owner;
    Node2 oldTo;

    EdgeRelink(BaseGraph r, Edge2 e) {
        super();

        this.owner = r;
        this.edge = e;

        this.oldFrom = e.getSource();
        this.oldTo = e.getTarget();
    }

    /**
     * The current endpoints are saved before relinking to the stored ones, so the next call
     * restores them; undo and redo are the same swap. Example: A→B is captured and the edge later
     * becomes C→D; undo relinks it to A→B and keeps C→D for redo.
     */
    public void undo() {
        Node2 curFrom = edge.getSource();
        Node2 curTo = edge.getTarget();

        owner.relink(edge, oldFrom, oldTo);

        oldFrom = curFrom;
        oldTo = curTo;
    }

    public void redo() {
        this.undo();
    }
}
