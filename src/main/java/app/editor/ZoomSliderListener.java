package app.editor;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener for a JSlider used to change the zoom level of a MapViewHost instance.
 * @see MapViewHost
 */
class ZoomSliderListener implements ChangeListener {

    /**
     * Creates a new listener for a given MapViewHost instance.
     * @param showView the MapViewHost instance to manage.
     */
    private ZoomSliderListener(final MapViewHost showView) {
		this.host = showView;
	}

	/**
	 * Package-visible constructor; the second argument is not used.
	 */
	ZoomSliderListener(final MapViewHost showView, final AccessMarker access) {
		this(showView);
	}

	/**
	 * Called whenever the slider value changes.
	 * Unless the host is already adjusting, the zoom of the view
	 * is updated from the slider value.
	 * @see MapViewHost#isAdjusting(MapViewHost)
	 * @param ev the change event.
	 */
	public void stateChanged(final ChangeEvent ev) {
		// The adjusting flag stops a nested change event raised while the zoom is updated from
		// setting the zoom again.
		if (!MapViewHost.isAdjusting(host)) {
			MapViewHost.setAdjusting(host, true);
			JSlider slider = (JSlider) ev.getSource();
			// The slider value is a base-10 logarithm in hundredths: 0 gives zoom 1, 100 gives 10,
			// -100 gives 0.1, 50 about 3.16.
			double zoom = Math.pow(10.0d, slider.getValue() / 100.0d);
			host.zoom.setZoom(zoom);
			host.zoom.update();
			MapViewHost.setAdjusting(host, false);
		}
	}


	// *******************************************************************
	// Instance attributes
	// *******************************************************************
	/** The source MapViewHost instance to manage. */
	private final MapViewHost host;
}
