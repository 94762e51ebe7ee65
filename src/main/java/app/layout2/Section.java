package app.layout2;

import app.editor.layout.LayoutLeaf;
import app.editor.layout.LayoutLeaves;
import app.geom.Insets2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A column of a table node, with its sub-columns. Its insets are the room inside it: left and
 * right around its sub-columns, top for its header and bottom for its trailing band.
 */
public class Section implements LayoutLeaf, LayoutLeaves {
	final List subsections = new ArrayList();

	Section parent;

	GroupData data;

	private double width, minWidth;

	private final Insets2 insets;

	private boolean removable;

	public Section(double width, Insets2 insets) {
		this.width = width;
		this.insets = insets;
	}

	/** Appends a sub-column. */
	public void add(Section sub) {
		sub.parent = this;
		subsections.add(sub);
	}

	public int leafCount() { return subsectionCount(); }

	public Section getLeaf(int index) { return subsectionAt(index); }

	public int subsectionCount() { return subsections.size(); }

	public Section subsectionAt(int index) { return (Section) subsections.get(index); }

	public List subsections() { return Collections.unmodifiableList(subsections); }

	public double getWidth() { return width; }

	public void setWidth(double width) { this.width = width; }

	public double getMinWidth() { return minWidth; }

	public void setMinWidth(double minWidth) { this.minWidth = minWidth; }

	public Insets2 getInsets() { return insets; }

	/** True if the column is marked (selected) for removal. */
	public boolean isRemovable() { return removable; }

	public void setRemovable(boolean removable) { this.removable = removable; }

	/** Marked means removable. */
	public boolean isMarked() { return isRemovable(); }

	public void setMarked(boolean marked) { setRemovable(marked); }

	/** A copy of the column with its sizes, insets and removable flag, and copies of its sub-columns. */
	Section copy() {
		Section c = new Section(width, insets);
		c.minWidth = minWidth;
		c.removable = removable;
		for (Iterator it = subsections.iterator(); it.hasNext(); ) c.add(((Section) it.next()).copy());
		return c;
	}

	/**
	 * Takes the column with its sub-columns out of its table. The only top column of a table stays
	 * and loses its sub-columns instead.
	 */
	public void clear() {
		if (parent == null && (data == null || data.sections.size() < 2)) {
			subsections.clear();
			return;
		}
		if (parent != null) parent.subsections.remove(this); else data.sections.remove(this);
		parent = null;
		data = null;
	}
}
