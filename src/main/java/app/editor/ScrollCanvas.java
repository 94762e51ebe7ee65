package app.editor;

import java.awt.Rectangle;
import javax.swing.JScrollBar;

/**
 * The scroll bars of a view and the part of the scrollable area they show, in view pixels: the
 * world at the view's zoom. Moving a bar scrolls the view (through a {@link ScrollBarListener});
 * changes of the view's zoom or view point set the bars.
 */
class ScrollCanvas {
	private final GraphView view;

	/** The shown part of the scrollable area; its location is the view point times the zoom. */
	final Rectangle viewport = new Rectangle();

	final JScrollBar horizontal = new JScrollBar(JScrollBar.HORIZONTAL);

	final JScrollBar vertical = new JScrollBar(JScrollBar.VERTICAL);

	ScrollCanvas(GraphView view) {
		this.view = view;
		ScrollBarListener listener = new ScrollBarListener(view);
		horizontal.addAdjustmentListener(listener);
		vertical.addAdjustmentListener(listener);
		view.addListener(e -> view.updateScrollBars());
	}

	void scrollTo(int x, int y) { viewport.setLocation(x, y); }

	int getWidth() { return view.getWidth(); }

	/** Moves the view point to the scrolled place. */
	void updateView() { view.setViewPoint(viewport.x / view.getZoom(), viewport.y / view.getZoom()); }

	/** Sets the bars to the graph's bounds joined with the shown region. */
	void updateBars() {
		double z = view.getZoom();
		java.awt.geom.Rectangle2D shown = view.getRegion(), area = shown.createUnion(view.getGraph().getBoundingBox());
		viewport.setBounds((int) Math.round(shown.getX() * z), (int) Math.round(shown.getY() * z), view.getWidth(), view.getHeight());
		horizontal.setValues(viewport.x, viewport.width, (int) Math.floor(area.getX() * z), (int) Math.ceil(area.getMaxX() * z));
		vertical.setValues(viewport.y, viewport.height, (int) Math.floor(area.getY() * z), (int) Math.ceil(area.getMaxY() * z));
	}
}
