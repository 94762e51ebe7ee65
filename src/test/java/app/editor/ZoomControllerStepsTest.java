/*
 * Checks three reversible steps tied to a ZoomController. ColorRestoreAction and
 * BooleanRestoreAction fade an edge's colour to zero alpha and restore it; they differ in what
 * happens to the edge's flag. FlagSwitcher sets a label's flag and then puts back the prior value.
 * WrapperListener adds an ItemWrapper to the controller's wrapper list on attach and removes it on
 * detach, reporting both to the observer.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The reversible steps of a ZoomController: fading an edge out and back, listing wrappers, and switching a label's flag. */
public class ZoomControllerStepsTest {
	/**
	 * One controller per test, so the wrapper list starts empty.
	 */
	private final ZoomController zoom = new ZoomController();

	@Test
	public void anEdgeFadesOutAndComesBack() {
		ConnectedPath edge = new ConnectedPath();
		edge.setColor(Color.red);
		edge.setFlag(true);
		// Both steps work on the same red edge whose flag is true, so the two restore behaviours
		// can be compared.
		ColorFadeAction clearing = new ColorRestoreAction(zoom, edge), keeping = new BooleanRestoreAction(zoom, edge);
		clearing.fadeOut();
		// fadeOut keeps the RGB of red and only sets alpha to 0; the flag is not touched.
		assertEquals(new Color(255, 0, 0, 0), edge.getColor());
		assertTrue(edge.getFlag());
		((ColorRestoreAction) clearing).restoreColor();
		assertEquals(Color.red, edge.getColor());
		// ColorRestoreAction brings back red but leaves the flag false.
		assertFalse(edge.getFlag());
		keeping.fadeOut();
		((BooleanRestoreAction) keeping).restoreColor();
		assertEquals(Color.red, edge.getColor());
		// BooleanRestoreAction brings back red and keeps the flag at true.
		assertTrue(edge.getFlag());
	}

	@Test
	public void aFlagSwitcherPutsBackThePriorFlag() {
		NodeLabel label = new NodeLabel();
		label.setActive(true);
		// The label starts active; enable applies false and disable returns isFlagged to true, the
		// state before enable.
		FlagSwitcher off = new FlagSwitcher(label, false);
		off.enable();
		assertFalse(label.isFlagged());
		off.disable();
		assertTrue(label.isFlagged());
	}

	@Test
	public void theObserverHearsAWrapperWhileItIsListed() {
		ItemWrapper wrapper = new ItemWrapper("n");
		List<Integer> seen = new ArrayList<>();
		// Records the wrapper's index in the controller's list at each callback; 0 both times
		// shows the wrapper is listed when added is reported and still listed when removed is
		// reported.
		zoom.observer = new ZoomController.Observer() {
			public void wrapperAdded(ItemWrapper w) { seen.add(ZoomController.getWrappers(zoom).indexOf(w)); }

			public void wrapperRemoved(ItemWrapper w) { seen.add(ZoomController.getWrappers(zoom).indexOf(w)); }
		};
		Snapshotable step = new WrapperListener(zoom, wrapper);
		step.onAttach();
		step.onDetach();
		assertEquals(List.of(0, 0), seen);
		// After onDetach the wrapper is gone from the list.
		assertTrue(ZoomController.getWrappers(zoom).isEmpty());
	}
}
