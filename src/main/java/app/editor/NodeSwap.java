/*
 * Undoable step that reattaches a node list to a node in the layout model; each call swaps the
 * list's current partner with the stored node.
 */
package app.editor;

import app.layout.Model;
import app.graph.Node2;
import app.graph.NodeList;

class NodeSwap extends AbstractBase {

    Node2 node;

    NodeList nodes;

    final Model model;

    NodeSwap(Node2 n, NodeList list, Model doc) {
        super();

        node = n;
        nodes = list;
        model = doc;
    }

    /**
     * The first node's current partner is read before attaching and kept, so the next call
     * reverses this one.
     */
    public void undo() {
        Node2 tempNode = model.partnerOf(nodes.firstNode());
        model.attach(nodes, node);
        node = tempNode;
    }

    public void redo() {
        this.undo();
    }

} // NodeSwap
