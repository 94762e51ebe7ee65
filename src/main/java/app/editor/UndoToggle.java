package app.editor;

import app.graph.Editor;

/**
 * Delegates undo and redo to the editor's own last-step handling.
 */
class UndoToggle extends AbstractBase {
    private Editor owner;

    UndoToggle(Editor r) {
        super();

        owner = r;
    }


    public void undo() {
        owner.undoLast();
    }


    public void redo() {
        owner.redoLast();
    }

} // UndoToggle
