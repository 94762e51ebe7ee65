package app.editor;

import app.graph.UndoableStep;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The undo and redo history of a graph: each entry is the list of commands one update bracket
 * recorded. Undoing or redoing a step refreshes the graph's views.
 */
public class UndoManager {
	private final Deque<UndoableStep> undoStack = new ArrayDeque<>();

	private final Deque<UndoableStep> redoStack = new ArrayDeque<>();

	final UndoAction undoAction = new UndoAction(this);

	final RedoAction redoAction = new RedoAction(this);

	private final Graph graph;

	UndoManager(Graph graph) { this.graph = graph; }

	/** The action that undoes the last step, enabled while there is one. */
	public javax.swing.Action getUndoAction() { return undoAction; }

	public javax.swing.Action getRedoAction() { return redoAction; }

	/** Adds a new step; the redo history is dropped. */
	void push(UndoableStep step) {
		undoStack.push(step);
		redoStack.clear();
		refresh(this);
	}

	public boolean canUndo() { return !undoStack.isEmpty(); }

	public boolean canRedo() { return !redoStack.isEmpty(); }

	public void undo() {
		if (undoStack.isEmpty()) return;
		UndoableStep step = undoStack.pop();
		step.undo();
		redoStack.push(step);
		graph.updateViews();
	}

	public void redo() {
		if (redoStack.isEmpty()) return;
		UndoableStep step = redoStack.pop();
		step.redo();
		undoStack.push(step);
		graph.updateViews();
	}

	/** Enables the undo and redo actions while there is something to undo or redo. */
	static void refresh(UndoManager manager) {
		manager.undoAction.setEnabled(manager.canUndo());
		manager.redoAction.setEnabled(manager.canRedo());
	}

	static void updateActions(UndoManager manager) { refresh(manager); }
}
