/*
 * Adapts the generic header measuring of Measurer to column headers: positions along the axis are
 * x values, a header's length is its column width, and its band thicknesses are its top and bottom
 * insets.
 */
package app.layout2;

import app.editor.Cell;
import app.editor.Graph;
import app.geom.Insets2;
import app.graph.Node2;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Measures the column headers (VNode): the axis runs right, the header bands lie above and below.
 */
final class RightMeasurer extends Measurer {
	RightMeasurer(Rectangle2D.Double bounds, Metrics metrics) {
		super(bounds, metrics);
	}

	double start() { return bounds.x; }

	/**
	 * The table's left edge starts the axis and end adds its width, e.g. x 5 with width 100 ends
	 * at 105.
	 */
	double end() { return bounds.x + bounds.width; }

	double leadOf(Insets2 insets) { return insets.left; }

	double trailOf(Insets2 insets) { return insets.right; }

	double extent(Insets2 insets) { return insets.top; }

	double span(Insets2 insets) { return insets.bottom; }

	Object positionOf(double lead, double trail) { return new Insets2(0, lead, 0, trail); }

	Insets2 metricsOf(Object header) { return ((VNode) header).getMargins(); }

	int childCount(Object header) { return ((VNode) header).getChildCount(); }

	Collection childrenOf(Object header) { return ((VNode) header).getChildren(); }

	double heightOf(Object header) { return ((VNode) header).getWidth(); }

	/**
	 * The length a column asks for never falls below its minimum, e.g. width 40 with minimum 60
	 * gives 60.
	 */
	double widthOf(Object header) { return Math.max(((VNode) header).getWidth(), ((VNode) header).getMinWidth()); }

	/**
	 * Nodes are placed against columns by the horizontal centre of their cell, the same coordinate
	 * the axis measures.
	 */
	double coordOf(Graph g, Node2 node) {
		Cell c = Cells.of(g, node);
		return c.getX() + c.getWidth() / 2;
	}
}
