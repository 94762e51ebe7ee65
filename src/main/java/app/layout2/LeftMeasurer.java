/*
 * Adapts the generic header measuring of Measurer to row headers: positions along the axis are y
 * values, a header's length is its row height, and its band thicknesses are its left and right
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
 * Measures the row headers (HNode): the axis runs down, the header bands lie left and right.
 */
final class LeftMeasurer extends Measurer {
	LeftMeasurer(Rectangle2D.Double bounds, Metrics metrics) {
		super(bounds, metrics);
	}

	/**
	 * The table's top edge starts the axis and end adds its height, e.g. y 10 with height 50 ends
	 * at 60.
	 */
	double start() { return bounds.y; }

	double end() { return bounds.y + bounds.height; }

	double leadOf(Insets2 insets) { return insets.top; }

	double trailOf(Insets2 insets) { return insets.bottom; }

	double extent(Insets2 insets) { return insets.left; }

	double span(Insets2 insets) { return insets.right; }

	Object positionOf(double lead, double trail) { return new Insets2(lead, 0, trail, 0); }

	Insets2 metricsOf(Object header) { return ((HNode) header).getMargins(); }

	int childCount(Object header) { return ((HNode) header).getChildCount(); }

	Collection childrenOf(Object header) { return ((HNode) header).getChildren(); }

	double heightOf(Object header) { return ((HNode) header).getHeight(); }

	/**
	 * The length a row asks for never falls below its minimum, e.g. height 20 with minimum 30
	 * gives 30.
	 */
	double widthOf(Object header) { return Math.max(((HNode) header).getHeight(), ((HNode) header).getMinHeight()); }

	/**
	 * Nodes are placed against rows by the vertical centre of their cell, the same coordinate the
	 * axis measures.
	 */
	double coordOf(Graph g, Node2 node) {
		Cell c = Cells.of(g, node);
		return c.getY() + c.getHeight() / 2;
	}
}
