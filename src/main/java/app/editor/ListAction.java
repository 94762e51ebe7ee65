package app.editor;

import app.graph.EventList;
import app.graph.ItemIterator;
import app.graph.UndoableStep;

class ListAction extends AbstractBase {
	EventList segments;
	ListAction(EventList segments) {
		this.segments = segments;
	}
	
	// runs the contained actions in the order they were recorded
	public void redo() {
		for (ItemIterator c = segments.cursor(); c.ok(); c.next()) {
			((UndoableStep)c.current()).redo();
		}
	}
	
	public void undo() {
		// Undo runs back to front, opposite to redo, so each undo reverses a redo pass.
		ItemIterator c = segments.cursor();
		for (c.toLast(); c.ok(); c.prev()) {
			((UndoableStep)c.current()).undo();
		}
	}
}
