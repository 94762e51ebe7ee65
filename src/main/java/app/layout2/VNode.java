package app.layout2;

import app.geom.Insets2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A column header of a table node. A width written here goes to the column and resizes the table.
 */
final class VNode {
	private final Section section;

	private final LayoutNode table;

	private final List children = new ArrayList();

	VNode(Section section, LayoutNode table) {
		this.section = section;
		this.table = table;
		for (Iterator it = section.subsections.iterator(); it.hasNext(); )
			children.add(new VNode((Section) it.next(), table));
	}

	int getChildCount() { return children.size(); }

	Collection getChildren() { return children; }

	double getWidth() { return section.getWidth(); }

	double getMinWidth() { return section.getMinWidth(); }

	void setWidth(double width) {
		section.setWidth(width);
		table.headerChanged();
	}

	Insets2 getMargins() { return section.getInsets(); }
}
