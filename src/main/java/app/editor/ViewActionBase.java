package app.editor;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * An action that gets the view it works on from {@link #createView} and brings it up to date.
 */
public abstract class ViewActionBase extends AbstractAction {
	/** The view to work on, or null for none. */
	protected abstract GraphView createView(ActionEvent e);

	public void actionPerformed(ActionEvent e) {
		GraphView view = createView(e);
		if (view != null) view.updateView();
	}
}
