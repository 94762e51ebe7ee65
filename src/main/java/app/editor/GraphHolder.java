package app.editor;

import app.graph.GraphListener;
import javax.swing.JPanel;

/**
 * A component that shows the graph of a view and listens to it.
 */
class GraphHolder extends JPanel {
	private GraphListener listener;

	static GraphListener getListener(GraphHolder holder) { return holder.listener; }

	static void setListener(GraphHolder holder, GraphListener listener) { holder.listener = listener; }

	void update() { repaint(); }
}
