/*
 * Undoable step whose redo reinserts the given edge into the graph and whose undo removes it
 * again.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.BaseGraph;

// node-edge-handling
class NodeAction extends AbstractBase {
	Edge2 element;
	
	BaseGraph owner;
	NodeAction(BaseGraph graph, Edge2 elem) {
		element = elem;
		owner = graph;
	}
	
	public void redo() {
		owner.reinsertEdge(element);
	}
	
	public void undo() {
		owner.removeEdge(element);
	}
}
