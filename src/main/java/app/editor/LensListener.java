package app.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a lens view in step with the view it magnifies: on a change it copies the main view's
 * look (grid, selection and frame colour, stroke, margin) and graph to the lens.
 */
class LensListener implements PropertyChangeListener {
	private final GraphView lens;

	private final GraphView main;

	LensListener(GraphView lens, GraphView main) {
		this.lens = lens;
		this.main = main;
	}

	public void propertyChange(PropertyChangeEvent e) {
		lens.setGridColor(main.getGridColor());
		lens.setSelectionColor(main.getSelectionColor());
		lens.setFrameColor(main.getFrameColor());
		lens.setStroke(main.getStroke());
		lens.setMargin(main.getMargin());
		if (lens.getGraph() != main.getGraph()) lens.setGraph(main.getGraph());
	}
}
