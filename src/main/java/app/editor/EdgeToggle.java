/*
 * Undoable step for an edge that was removed: redo removes it from the owning graph and undo
 * inserts it back.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.BaseGraph;

class EdgeToggle extends AbstractBase {

    Edge2 edge;

    BaseGraph owner;

    EdgeToggle(BaseGraph owner, Edge2 e) {
        super();

        this.edge = e;
        this.owner = owner;
    }


    public void undo() {
        owner.insertEdge(edge);
    }


    public void redo() {
        owner.removeEdge(edge);
    }
}
