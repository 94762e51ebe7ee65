package app.editor;

import app.graph.Edge2;
import app.graph.Editor;

/**
 * Both undo and redo select the edge. Neither one deselects it.
 */
class EdgeSelect extends AbstractBase {
    Edge2 edge;
    Editor owner;

    EdgeSelect(Editor r, Edge2 e) {
        super();

        this.edge = e;
        this.owner = r;
    }


    public void undo() {
        owner.selectEdge(edge);
    }


    public void redo() {
        owner.selectEdge(edge);
    }
}
