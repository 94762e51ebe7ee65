package app.editor;

import javax.swing.JComponent;

/**
 * A navigation component around a view: its actions (such as the fit-content toggle) and its
 * zoom slider work on that view. While it is adjusting, a zoom change it makes itself is not fed
 * back into another one.
 */
public class MapViewHost extends JComponent {
	/** The view navigated. */
	final GraphView view;

	/** The view the zoom slider zooms: the navigated view. */
	final GraphView zoom;

	private boolean adjusting;

	public MapViewHost(GraphView view) {
		this.view = view;
		this.zoom = view;
	}

	static boolean isAdjusting(MapViewHost host) {
		return host.adjusting;
	}

	static void setAdjusting(MapViewHost host, boolean adjusting) {
		host.adjusting = adjusting;
	}
}
