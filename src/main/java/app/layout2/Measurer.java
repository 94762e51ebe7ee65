package app.layout2;

import app.editor.Graph;
import app.geom.Insets2;
import app.graph.Node2;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Measures one header side of a table in the terms of its own axis: lead and trail are the two
 * ends along the axis, extent and span the header band thicknesses across it. start and end are
 * the table's bounds along the axis (no bounds while measuring). heightOf is a header's length
 * along the axis, widthOf the length it asks for: at least its minimum.
 */
abstract class Measurer {
	final Rectangle2D.Double bounds;

	private final Metrics metrics;

	Measurer(Rectangle2D.Double bounds, Metrics metrics) {
		this.bounds = bounds;
		this.metrics = metrics;
	}

	/** The leaf headers, in order. */
	Collection items() { return metrics.items; }

	/** The ancestors' lead and trail offsets of a leaf header, or null. */
	Insets2 offsetOf(Object header) { return (Insets2) metrics.positions.get(header); }

	abstract double start();

	abstract double end();

	abstract double leadOf(Insets2 insets);

	abstract double trailOf(Insets2 insets);

	abstract double extent(Insets2 insets);

	abstract double span(Insets2 insets);

	/** Lead and trail offsets as insets that leadOf and trailOf read back. */
	abstract Object positionOf(double lead, double trail);

	abstract Insets2 metricsOf(Object header);

	abstract int childCount(Object header);

	abstract Collection childrenOf(Object header);

	abstract double heightOf(Object header);

	abstract double widthOf(Object header);

	/** The node's centre along the axis. */
	abstract double coordOf(Graph g, Node2 node);
}
