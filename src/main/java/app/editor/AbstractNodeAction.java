package app.editor;

import app.graph.Node;
import app.graph.Node2;
import app.layout.Model;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * Base of the actions that change the nodes of a view's graph through its hierarchy model. An
 * action works on the view its event comes from, else on the view it was made for.
 */
public abstract class AbstractNodeAction extends AbstractAction {
	private final GraphView view;

	protected AbstractNodeAction(String name, GraphView view) {
		super(name);
		this.view = view;
	}

	/** The view the event comes from, else the view of this action; null if neither. */
	protected GraphView findView(ActionEvent e) { return ActionHost.findView(e, view); }

	protected GraphView getView(ActionEvent e) { return findView(e); }

	/** The hierarchy model of the graph; null when it has none (the action then does nothing). */
	protected Model getModel(Graph graph) { return Model.of(graph); }

	/** True if the selection recorded before the change is restored afterwards. */
	protected boolean shouldSelect() { return true; }

	protected boolean isRestoringSelection() { return shouldSelect(); }

	/** Hook run before a node is changed; does nothing by default. */
	protected void prepareNode(Node2 node, Graph graph) {
	}

	/** Hook run after a node was changed; does nothing by default. */
	protected void detachNode(Node2 node, Graph graph) {
	}

	/** Hook run before a node is changed; does nothing by default. */
	protected void preProcess(Node node, Graph graph) {
	}

	/** Hook run after a node was changed; does nothing by default. */
	protected void postProcess(Node node, Graph graph) {
	}
}
