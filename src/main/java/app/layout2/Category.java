package app.layout2;

import app.editor.layout.LayoutNodes;
import app.geom.Insets2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A row of a table node, with its sub-rows. Its insets are the room inside it: top and bottom
 * around its sub-rows, left for its header and right for its trailing band.
 */
public class Category implements app.editor.layout.LayoutNode, LayoutNodes {
	final List subcategories = new ArrayList();

	Category parent;

	GroupData data;

	private double height, minHeight;

	private final Insets2 insets;

	private boolean removable;

	public Category(double height, Insets2 insets) {
		this.height = height;
		this.insets = insets;
	}

	/** Appends a sub-row. */
	public void add(Category sub) {
		sub.parent = this;
		subcategories.add(sub);
	}

	public int nodeCount() { return subcategoryCount(); }

	public Category getNode(int index) { return subcategoryAt(index); }

	public int subcategoryCount() { return subcategories.size(); }

	public Category subcategoryAt(int index) { return (Category) subcategories.get(index); }

	public List subcategories() { return Collections.unmodifiableList(subcategories); }

	public double getHeight() { return height; }

	public void setHeight(double height) { this.height = height; }

	public double getMinHeight() { return minHeight; }

	public void setMinHeight(double minHeight) { this.minHeight = minHeight; }

	public Insets2 getInsets() { return insets; }

	/** True if the row is marked (selected) for removal. */
	public boolean isRemovable() { return removable; }

	public void setRemovable(boolean removable) { this.removable = removable; }

	/** Marked means removable. */
	public boolean isMarked() { return isRemovable(); }

	public void setMarked(boolean marked) { setRemovable(marked); }

	/** A copy of the row with its sizes, insets and removable flag, and copies of its sub-rows. */
	Category copy() {
		Category c = new Category(height, insets);
		c.minHeight = minHeight;
		c.removable = removable;
		for (Iterator it = subcategories.iterator(); it.hasNext(); ) c.add(((Category) it.next()).copy());
		return c;
	}

	/**
	 * Takes the row with its sub-rows out of its table. The only top row of a table stays and
	 * loses its sub-rows instead.
	 */
	public void clear() {
		if (parent == null && (data == null || data.categories.size() < 2)) {
			subcategories.clear();
			return;
		}
		if (parent != null) parent.subcategories.remove(this); else data.categories.remove(this);
		parent = null;
		data = null;
	}
}
