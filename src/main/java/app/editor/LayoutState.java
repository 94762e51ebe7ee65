package app.editor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The state of a layout run: the value of every node and edge under its key, the run's random
 * numbers and the snapshot whose effect the run shows.
 */
public class LayoutState {
	final Snapshotable snapshot;

	final Map<Object, Object> values = new LinkedHashMap<>();

	Random random;

	LayoutState(Snapshotable snapshot) {
		this.snapshot = snapshot;
	}
}
