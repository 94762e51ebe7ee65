package app.layout2;

import app.editor.Cell;
import app.geom.Insets2;
import java.util.Iterator;
import java.util.List;

/**
 * The cell of a table node: rows and columns as header trees inside insets. The column headers
 * lie along the top, the row headers along the left. Unless resizing is suspended, the cell takes
 * the size of its headers whenever a layout writes a header size. The static abort flag is false.
 */
public class LayoutNode extends GroupNode {
	public static boolean abort;

	private final GroupData data;

	private final Insets2 insets;

	private boolean suspended;

	/** A cell sized to the headers of the table. */
	public LayoutNode(GroupData data, Insets2 insets) {
		this.data = data;
		this.insets = insets;
		fit();
	}

	/** A copy of the given table cell with its own copy of the table. */
	public LayoutNode(LayoutNode c) {
		super(c);
		data = c.data.copy();
		insets = c.insets;
		suspended = c.suspended;
	}

	public Cell copy(Cell c) { return new LayoutNode((LayoutNode) c); }

	public GroupData getData() { return data; }

	public Insets2 getInsets() { return insets; }

	/** True while resizing is suspended, so that a layout may switch it on for its run. */
	public boolean isSuspendable() { return suspended; }

	public void setSuspended(boolean suspended) { this.suspended = suspended; }

	/** Top inset plus the column headers: where the first row starts. */
	public double getLeftExtent() { return insets.top + band(data.sections, true, true); }

	/** Bottom inset plus the columns' trailing bands: the room below the last row. */
	public double getRightExtent() { return insets.bottom + band(data.sections, true, false); }

	/** Left inset plus the row headers: where the first column starts. */
	public double getTopExtent() { return insets.left + band(data.categories, false, true); }

	/** Right inset plus the rows' trailing bands: the room right of the last column. */
	public double getBottomExtent() { return insets.right + band(data.categories, false, false); }

	void headerChanged() {
		if (!suspended) fit();
	}

	private void fit() {
		double w = getTopExtent() + getBottomExtent(), h = getLeftExtent() + getRightExtent();
		for (Iterator it = data.sections.iterator(); it.hasNext(); ) w += ((Section) it.next()).getWidth();
		for (Iterator it = data.categories.iterator(); it.hasNext(); ) h += ((Category) it.next()).getHeight();
		setSize(w, h);
	}

	/** The deepest sum of header (lead) or trailing band thicknesses down the header trees. */
	private static double band(List headers, boolean sections, boolean lead) {
		double max = 0;
		for (Iterator it = headers.iterator(); it.hasNext(); ) {
			Object o = it.next();
			Insets2 i = sections ? ((Section) o).getInsets() : ((Category) o).getInsets();
			List children = sections ? ((Section) o).subsections : ((Category) o).subcategories;
			double own = sections ? (lead ? i.top : i.bottom) : (lead ? i.left : i.right);
			max = Math.max(max, own + band(children, sections, lead));
		}
		return max;
	}
}
