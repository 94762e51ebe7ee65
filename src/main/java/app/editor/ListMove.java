package app.editor;

import app.graph.Editor;
import app.graph.NodeList;

class ListMove extends AbstractBase {

    Editor owner;

    NodeList list;


    ListMove(Editor owner, NodeList e) {
        super();

        this.owner = owner;
        this.list = e;
    }

    /**
     * Moves the list back to owner and remembers its former owner. An empty list is left
     * unchanged.
     */
    public void undo() {

        if (this.list.size() > 0) {
          Editor target = this.list.firstNode().getOwner();

          target.moveList(list, owner);
          owner = target;
        }
    }


    public void redo() {
        this.undo();
    }
}
