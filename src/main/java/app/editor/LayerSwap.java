/*
 * Undoable step that swaps which of two layout holders serves as an edge's realizer, optionally
 * carrying the attached node over to the incoming holder.
 */
package app.editor;

import app.graph.Edge2;

class LayerSwap extends AbstractBase {

    EdgeLabelLayoutHolder first;

    EdgeLabelLayoutHolder second;

    private boolean keepLinks;

    LayerSwap(EdgeLabelLayoutHolder a, EdgeLabelLayoutHolder b, boolean coordinated) {
        super();

        keepLinks = coordinated;

        first = a;
        second = b;

    }


    /**
     * Undo installs first on the edge that second currently holds; with keepLinks, first is
     * attached to second's node before the switch.
     */
    public void undo() {
        Edge2 edge = second.getEdge();
        Graph graphModel = (Graph) edge.getGraph();

        if (keepLinks)
            first.attach(second.getNode());

        graphModel.setRealizer(edge, first);
    }


    /**
     * Mirrors undo: the edge is read from first and second is installed, taking over first's node
     * when keepLinks is set.
     */
    public void redo() {
        Edge2 edge = first.getEdge();
        Graph graphModel = (Graph) edge.getGraph();

        if (keepLinks)
             second.attach(first.getNode());

        graphModel.setRealizer(edge, second);
    }

}
