package app.layout.index;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel structure of one orientation: its items are clustered by the metrics under
 * metricKey, and the intervals of its clusters are collected.
 */
final class RoutingGrid {
	final Object metricKey;
	final List intervals = new ArrayList();
	final List clusters = new ArrayList();
	final GridAxis axis;
	final boolean horizontal;

	RoutingGrid(Object metricKey, GridAxis axis, boolean horizontal) {
		this.metricKey = metricKey;
		this.axis = axis;
		this.horizontal = horizontal;
	}
}
