/*
 * Tests an action that toggles between fitting the whole graph into the view and restoring the
 * zoom and view point it had before. A zoom or view-point change made between presses disarms the
 * restore, so the next press fits again. Other client-property changes do not disarm it. A client
 * property on the host chooses whether fitting animates. The host also shows a button that toggles
 * the same way and a slider that follows and sets the zoom.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graph.Node2;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JSlider;
import org.junit.Test;

public class FitContentToggleActionTest {
	final Graph graph = new Graph();

	final GraphView view = new GraphView(graph);

	final MapViewHost host = new MapViewHost(view);

	/** Nodes spanning (1000, 1000) to (1800, 1400); the view is 400 × 300 at zoom 2 on (5, 7). */
	FitContentToggleAction setUp() {
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(a).setLocation(1000, 1000);
		graph.getCell(b).setLocation(1700, 1300);
		graph.getCell(b).setSize(100, 100);
		view.setSize(400, 300);
		view.setZoom(2);
		view.setViewPoint(5, 7);
		FitContentToggleAction action = new FitContentToggleAction(host, null);
		assertEquals("Toggle Fit Content", action.getValue(Action.SHORT_DESCRIPTION));
		return action;
	}

	void assertFitted() {
		// Each expected extent is 20 more than the node span of 800 by 400; with a 400 by 300
		// view, 400/820 ≈ 0.488 is below 300/420 ≈ 0.714, so the width sets the zoom.
		Rectangle box = graph.getBoundingBox();
		Rectangle2D region = view.getRegion();
		assertTrue(region.contains(box));
		assertEquals(Math.min(400.0 / 820, 300.0 / 420), view.getZoom(), 1e-9);
	}

	void assertRestored() {
		assertEquals(2, view.getZoom(), 1e-9);
		assertEquals(new Point2D.Double(5, 7), view.getViewPoint());
	}

	@Test
	public void theFirstPressFitsTheGraphAndTheSecondRestoresZoomAndViewPoint() {
		FitContentToggleAction action = setUp();
		action.actionPerformed(null);
		assertFitted();
		action.actionPerformed(null);
		assertRestored();
		action.actionPerformed(null);
		assertFitted();
		action.actionPerformed(null);
		assertRestored();
	}

	@Test
	public void anOutsideZoomOrViewPointChangeMakesTheNextPressFitAgain() {
		FitContentToggleAction action = setUp();
		action.actionPerformed(null);
		// An outside zoom to 3 at (0,0) disarms the restore, so the next press fits again and the
		// one after returns to that outside state, not the original.
		view.zoomTo(3, new Point2D.Double(0, 0), false);
		action.actionPerformed(null);
		assertFitted();
		action.actionPerformed(null);
		assertEquals(3, view.getZoom(), 1e-9);
		assertEquals(new Point2D.Double(0, 0), view.getViewPoint());

		// another property does not disarm
		action.actionPerformed(null);
		view.putClientProperty("Selection", Boolean.TRUE);
		action.actionPerformed(null);
		assertEquals(3, view.getZoom(), 1e-9);
	}

	@Test
	public void theHostsClientPropertyChoosesAnimation() {
		FitContentToggleAction action = setUp();
		action.actionPerformed(null);
		// Without the host property, fitting does not animate; with it set to "true", it does.
		assertFalse(view.isAnimate());
		action.actionPerformed(null);
		host.putClientProperty("NavigationComponent.AnimateFitContent", "true");
		action.actionPerformed(null);
		assertTrue(view.isAnimate());
		assertFitted();
	}

	@Test
	public void theHostsButtonFitsThenRestoresAndItsSliderZoomsAndFollows() {
		setUp();
		// The host's first child is the toggle button and its second is the zoom slider.
		MapViewHost navigation = new MapViewHost(view);
		JButton button = (JButton) navigation.getComponent(0);
		JSlider slider = (JSlider) navigation.getComponent(1);
		// The slider values match 100 times the base-10 log of the zoom: log10 2 ≈ 0.301 gives 30,
		// log10 0.488 ≈ -0.311 gives -31, and -100 gives zoom 0.1.
		assertEquals(30, slider.getValue());
		button.doClick();
		assertFitted();
		assertEquals(-31, slider.getValue());
		button.doClick();
		assertRestored();
		slider.setValue(-100);
		assertEquals(0.1, view.getZoom(), 1e-9);
	}
}
