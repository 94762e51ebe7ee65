package app.layout;

import app.editor.Cell;
import app.editor.CellBuilder;

/**
 * The realizer of a group node: alternative 0 shows the group open, alternative 1 closed (folded).
 */
public class GroupBuilder extends CellBuilder implements Foldable {
	public GroupBuilder() {
	}

	public GroupBuilder(Cell c) {
		super(c);
	}

	public Cell copy(Cell c) { return new GroupBuilder(c); }

	public boolean isFolded() { return childCount() > 1 && getDelegate() != getCell(0); }

	/** Shows the closed or the open alternative, if there is one. */
	public void setFolded(boolean folded) {
		int i = folded ? 1 : 0;
		if (i < childCount()) setCurrent(getCell(i));
	}

	public boolean isExpanded() { return !isFolded(); }

	public void setExpanded(boolean expanded) { setFolded(!expanded); }
}
