/*
 * Checks that the slider listener sets the view's zoom as ten to the power of value/100: value 100
 * gives zoom 10 and value -100 gives zoom 0.1. While the host's adjusting flag is set, the
 * listener leaves the zoom alone.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import org.junit.Test;

public class ZoomSliderListenerTest {
	@Test
	public void theSliderValueIsTheLogarithmOfTheZoom() {
		GraphView view = new GraphView();
		MapViewHost host = new MapViewHost(view);
		JSlider slider = new JSlider(-200, 200, 100);
		ZoomSliderListener listener = new ZoomSliderListener(host, null);
		listener.stateChanged(new ChangeEvent(slider));
		assertEquals(10, view.getZoom(), 1e-9);
		slider.setValue(-100);
		// With adjusting on, the change to -100 is ignored and the zoom stays at 10 until the flag
		// is cleared.
		MapViewHost.setAdjusting(host, true);
		listener.stateChanged(new ChangeEvent(slider));
		assertEquals(10, view.getZoom(), 1e-9);
		MapViewHost.setAdjusting(host, false);
		listener.stateChanged(new ChangeEvent(slider));
		assertEquals(0.1, view.getZoom(), 1e-9);
	}
}
