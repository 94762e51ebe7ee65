package app.editor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSlider;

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
		// Zooms 0.1 to 10; the slider starts at the view's zoom and, unless adjusting, follows it.
		JSlider slider = new JSlider(JSlider.VERTICAL, -100, 100, 0);
		slider.addChangeListener(new ZoomSliderListener(this, null));
		PropertyChangeListener follow = e -> {
			if (!adjusting) {
				adjusting = true;
				slider.setValue((int) Math.round(100 * Math.log10(view.getZoom())));
				adjusting = false;
			}
		};
		follow.propertyChange(null);
		view.getCanvas().addPropertyChangeListener("Zoom", follow);
		Action fit = new FitContentToggleAction(this, null);
		fit.putValue(Action.NAME, fit.getValue(Action.SHORT_DESCRIPTION));
		setLayout(new BorderLayout());
		add(new JButton(fit), BorderLayout.NORTH);
		add(slider, BorderLayout.CENTER);
	}

	static boolean isAdjusting(MapViewHost host) {
		return host.adjusting;
	}

	static void setAdjusting(MapViewHost host, boolean adjusting) {
		host.adjusting = adjusting;
	}
}
