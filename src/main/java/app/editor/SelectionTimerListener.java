/*
 * Collects selection changes for a SelectionMirror and lets a one-shot Swing timer, delayed by the
 * owner's limit, fire once after the last matching event.
 */
package app.editor;

import javax.swing.Timer;

class SelectionTimerListener implements SelectionListener {

    SelectionTimerListener(final SelectionMirror behavior) {
		this.owner = behavior;
		this.timer = new Timer(this.owner.getLimit(), new SelectionActionListener(this));
		this.timer.setRepeats(false);
	}

	/**
	 * Remembers a selection event of the owner's graph that matches the
	 * owner's type (1 for nodes, 2 for edges) and restarts the timer.
	 */
	public void selectionChanged(final SelectionEvent ev) {
		// && binds tighter than ||, so the graph must match and either nodes changed with type 1
		// or edges changed with type 2.
		if (ev.getGraph() == owner.getGraph() && (ev.isNodesChanged()
			&& owner.getType() == 1 || ev.isEdgesChanged()
			&& owner.getType() == 2)) {
			this.selection = ev;
			// Each restart pushes the firing back, so a burst keeps only its last event.
			timer.restart();
		}
	}

	static SelectionEvent getSelection(final SelectionTimerListener listener) {
		return listener.selection;
	}

	static SelectionMirror getOwner(final SelectionTimerListener listener) {
		return listener.owner;
	}

	static SelectionEvent setSelection(final SelectionTimerListener listener, final SelectionEvent ev) {
		listener.selection = ev;
		return ev;
	}

	private SelectionEvent selection;
	private final Timer timer;
	private final SelectionMirror owner;
}
