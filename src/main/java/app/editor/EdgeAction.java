/*
 * Undoable step whose redo removes the given node from the graph and whose undo reinserts it.
 */
package app.editor;

import app.graph.BaseGraph;
import app.graph.Node2;

class EdgeAction extends AbstractBase {
	Node2 edge;
	
	BaseGraph graph;
	EdgeAction(BaseGraph graph, Node2 edge) {
		this.edge = edge;
		this.graph = graph;
	}
	
	public void redo() {
		graph.removeNode(edge);
	}
	
	public void undo() {
		graph.reinsertNode(edge);
	}
}
