package app.layout2;

import app.geom.Insets2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A row header of a table node. A height written here goes to the row and resizes the table.
 */
final class HNode {
	private final Category category;

	private final LayoutNode table;

	private final List children = new ArrayList();

	HNode(Category category, LayoutNode table) {
		this.category = category;
		this.table = table;
		for (Iterator it = category.subcategories.iterator(); it.hasNext(); )
			children.add(new HNode((Category) it.next(), table));
	}

	int getChildCount() { return children.size(); }

	Collection getChildren() { return children; }

	double getHeight() { return category.getHeight(); }

	double getMinHeight() { return category.getMinHeight(); }

	void setHeight(double height) {
		category.setHeight(height);
		table.headerChanged();
	}

	Insets2 getMargins() { return category.getInsets(); }
}
