/*
 * Undoable step for an edge that was inserted: undo removes the edge from its owning graph and
 * redo inserts it again.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.BaseGraph;

class EdgeFlip extends AbstractBase {

    Edge2 edge;

    BaseGraph owner;

    EdgeFlip(BaseGraph owner, Edge2 e) {
        super();

        this.edge = e;
        this.owner = owner;
    }


    public void undo() {
        owner.removeEdge(edge);
    }
    public void redo() {
        owner.insertEdge(edge);
    }
}
