package app.editor;

import app.graph.Edge2;
import app.graph.BaseGraph;

/**
 * Records the selection of an edge: redo selects it, undo deselects it.
 */
class EdgeSelect extends AbstractBase {
    Edge2 edge;
    BaseGraph owner;

    EdgeSelect(BaseGraph r, Edge2 e) {
        super();

        this.edge = e;
        this.owner = r;
    }


    public void undo() {
        owner.deselectEdge(edge);
    }


    public void redo() {
        owner.selectEdge(edge);
    }
}
