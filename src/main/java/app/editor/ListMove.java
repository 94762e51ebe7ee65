/*
 * Undoable step that moves a node list between graphs; each call sends the nodes to the stored
 * graph and remembers the graph they came from.
 */
package app.editor;

import app.graph.BaseGraph;
import app.graph.NodeList;

class ListMove extends AbstractBase {

    BaseGraph owner;

    NodeList list;


    ListMove(BaseGraph owner, NodeList e) {
        super();

        this.owner = owner;
        this.list = e;
    }

    public void undo() {

        // An empty list has no first node to locate its current graph, so the call does nothing
        // and owner stays unchanged.
        if (this.list.size() > 0) {
          BaseGraph target = this.list.firstNode().getOwner();

          target.moveList(list, owner);
          owner = target;
        }
    }


    public void redo() {
        this.undo();
    }
}
