/*
 * Wraps a table node and fills, only in the constructor, one row header per top-level category and
 * one column header per top-level section of the node's data.
 */
package app.layout2;

import app.geom.Insets2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A table node with its row headers (verticals) and column headers (horizontals).
 */
final class ForestNode {
	private final LayoutNode cell;

	private final List verticals = new ArrayList();

	private final List horizontals = new ArrayList();

	ForestNode(LayoutNode cell) {
		this.cell = cell;
		// Only the top-level lists are walked here; sub-rows get no header of their own.
		for (Iterator it = cell.getData().categories.iterator(); it.hasNext(); )
			verticals.add(new HNode((Category) it.next(), cell));
		for (Iterator it = cell.getData().sections.iterator(); it.hasNext(); )
			horizontals.add(new VNode((Section) it.next(), cell));
	}

	Collection getVerticals() { return verticals; }

	Collection getHorizontals() { return horizontals; }

	Insets2 getInsets() { return cell.getInsets(); }
}
