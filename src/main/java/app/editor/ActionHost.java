package app.editor;

import app.graph.Node2;
import java.awt.Component;
import java.awt.event.ActionEvent;
import javax.swing.SwingUtilities;

/**
 * The owner of the editor's view actions: the action names, the lookup of the view an action
 * event is meant for, and the callbacks the tool and view actions hand their work to.
 */
public interface ActionHost {
	String ALIGN = "ALIGN", ARRANGE = "ARRANGE", DELETE = "DELETE", GROUP = "GROUP", UNGROUP = "UNGROUP";

	/** Switches the view to the tool with the given code. */
	void perform(byte tool, GraphView view);

	/** The view the event is meant for, or null. */
	GraphView resolveView(ActionEvent e);

	/** Supplies the view an action works on, or null. */
	GraphView createView(ActionEvent e);

	/**
	 * The view the event comes from: its source, or the view that holds the source component.
	 * Else the fallback (which may be null).
	 */
	static GraphView findView(ActionEvent e, GraphView fallback) {
		Object source = e == null ? null : e.getSource();
		if (source instanceof GraphView) return (GraphView) source;
		if (source instanceof Component) {
			GraphView view = (GraphView) SwingUtilities.getAncestorOfClass(GraphView.class, (Component) source);
			if (view != null) return view;
		}
		return fallback;
	}

	static GraphView viewOf(ActionEvent e, GraphView fallback) { return findView(e, fallback); }

	static GraphView resolveView(ActionEvent e, GraphView fallback) { return findView(e, fallback); }

	/** The cell of the node. */
	static Cell elementOf(Graph graph, Node2 node) { return graph.getCell(node); }
}
