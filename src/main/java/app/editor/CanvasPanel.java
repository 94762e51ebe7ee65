package app.editor;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * A panel that shows a view.
 */
class CanvasPanel extends JPanel {
	private final GraphView view;

	CanvasPanel(GraphView view) {
		super(new BorderLayout());
		this.view = view;
		add(view);
	}

	static GraphView getCanvas(CanvasPanel panel) { return panel.view; }

	/** The host to refresh before the canvas is repainted. */
	static CanvasHost getHelper(CanvasPanel panel) { return panel.view; }
}
