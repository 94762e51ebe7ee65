/*
 * Undoable step built from node and edge cursors: the constructor walks both cursors and stores a
 * copy of each element's realizer with its selection flag. Redo and undo then exchange those
 * copies with the graph's live realizers, optionally carrying the live state over.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.util.Enumeration;
import java.util.Hashtable;

// This action holds copies of the realizers of the given nodes and edges, with their selected
// state, and swaps them with the realizers currently set in the graph.
class SnapshotAction extends AbstractBase {
	Hashtable snapshots, originals;
	Graph model;
	private boolean syncState;
	
	SnapshotAction(Graph model, NodeCursor selectedNodes, EdgeCursor selectedEdges, boolean syncState) {
		this.syncState = syncState;
		this.model = model;
		// Null cursors count as empty; the table starts at twice the element total, so 3 nodes and
		// 2 edges give an initial capacity of 10.
		int n = (selectedNodes == null) ? 0 
						  : selectedNodes.size(); 
		int m = (selectedEdges == null) ? 0 
						  : selectedEdges.size();
		snapshots = new Hashtable(2 * (n + m));
		if (selectedNodes != null)
			while (selectedNodes.ok()) {
				Cell copy = model.getRealizer(selectedNodes.node()).copy();
				// The copy takes the selected state the graph reports for the element now.
				copy.setSelected(model.isSelected(selectedNodes.node()));
				snapshots.put(selectedNodes.node(), copy);
				selectedNodes.next();
			}
		if (selectedEdges != null) 
			while (selectedEdges.ok()) {
				EdgeLabelLayoutHolder copy = (EdgeLabelLayoutHolder) model.getRealizer(selectedEdges.edge()).copy();
				copy.setSelected(model.isSelected(selectedEdges.edge()));
				snapshots.put(selectedEdges.edge(), copy);
				selectedEdges.next();	
			}
	}
	
	// The stored realizers are swapped with the current ones. On the first call the replaced
	// realizers are kept, so that undo can put them back.
	public void redo() {
		// Created on the first redo; undo reads this table, so redo must have run before undo.
		if (originals == null)
			originals = new Hashtable(snapshots.size());
		Enumeration e = snapshots.keys();
		while (e.hasMoreElements()) {
			Object element = e.nextElement();
			
			if (element instanceof Node2) {
				GraphElement realizer = model.getRealizer((Node2)element);
				// The live realizer is kept so undo can restore it and so its state can be read
				// when syncState is set.
				originals.put(element, realizer);
				realizer = ((GraphElement)snapshots.get(element));
				// With syncState the snapshot takes over the live state, so the swap leaves that
				// state as it currently is.
				if (syncState)
					realizer.setState(((GraphElement)originals.get(element)).getState());
				model.setRealizer((Node2)element, realizer);
				continue;
			}

			// Edges go through the same steps as nodes, using the edge realizer type.
			if (element instanceof Edge2) {
				AbstractEdgeRealizer realizer = model.getRealizer((Edge2)element);
				originals.put(element, realizer);
				realizer = (AbstractEdgeRealizer)snapshots.get(element);
				if (syncState)
					realizer.setState(((AbstractEdgeRealizer)originals.get(element)).getState());
				model.setRealizer((Edge2)element, realizer);
				continue;
			}
		}
	}
	
	public void undo() {
		// Iterates the keys the last redo replaced, putting each saved realizer back.
		Enumeration e = originals.keys();
		while (e.hasMoreElements()) {
			Object element = e.nextElement();
			if (element instanceof Node2) {
				GraphElement current = model.getRealizer((Node2)element);
				GraphElement realizer = (GraphElement)originals.get(element);
				// Mirrors redo: the restored realizer inherits the current state, so with
				// syncState the state carries across both directions.
				if (syncState)
					realizer.setState(current.getState());
					
				model.setRealizer((Node2)element, realizer);
				continue;
			}

			if (element instanceof Edge2) {
				AbstractEdgeRealizer current = model.getRealizer((Edge2)element); 
				AbstractEdgeRealizer realizer = (AbstractEdgeRealizer)originals.get(element);
				if (syncState)
					realizer.setState(current.getState());
				model.setRealizer((Edge2)element, realizer);
				continue;
			}
		}
	}
}
