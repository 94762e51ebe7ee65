/*
 * Undoable step that swaps a node's realizer: redo binds first in place of second, undo binds
 * second back, optionally copying state across.
 */
package app.editor;

import app.graph.Node2;

class SwapAction extends AbstractBase {
	GraphElement first, second;
	private boolean syncFlag;
	
	SwapAction(GraphElement first, GraphElement second, boolean syncAttributes) {
		this.syncFlag = syncAttributes;
		this.first = first;
		this.second = second;
	}
	
	public void redo() {
		// The node comes from the realizer being replaced, which is still bound to it.
		Node2 context = second.getNode();
		Graph graph = (Graph)context.getGraph();
		
		if (syncFlag) {
			first.setState(second.getState());
		}
		
		graph.setRealizer(context, first);
	}
	
	public void undo() {
		Node2 context = first.getNode();
		Graph graph = (Graph)context.getGraph();
		
		if (syncFlag) 
			second.setState(first.getState());
		graph.setRealizer(context, second);
	}
}
