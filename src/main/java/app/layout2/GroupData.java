package app.layout2;

import app.editor.layout.LayoutData;
import app.editor.layout.LayoutLeaves;
import app.editor.layout.LayoutNodes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The table of a group node: its top rows (categories) and top columns (sections), in order. As
 * layout data its rows are the layout nodes and its columns the layout leaves.
 */
public class GroupData implements LayoutData, LayoutNodes, LayoutLeaves {
	final List categories = new ArrayList();

	final List sections = new ArrayList();

	public void addCategory(Category category) {
		category.data = this;
		categories.add(category);
	}

	public void addSection(Section section) {
		section.data = this;
		sections.add(section);
	}

	public int categoryCount() { return categories.size(); }

	public Category categoryAt(int index) { return (Category) categories.get(index); }

	public List categories() { return Collections.unmodifiableList(categories); }

	public int sectionCount() { return sections.size(); }

	public Section sectionAt(int index) { return (Section) sections.get(index); }

	public List sections() { return Collections.unmodifiableList(sections); }

	public int nodeCount() { return categoryCount(); }

	public Category getNode(int index) { return categoryAt(index); }

	public int leafCount() { return sectionCount(); }

	public Section getLeaf(int index) { return sectionAt(index); }

	/** A copy with its own copies of the rows and columns. */
	GroupData copy() {
		GroupData d = new GroupData();
		for (Iterator it = categories.iterator(); it.hasNext(); ) d.addCategory(((Category) it.next()).copy());
		for (Iterator it = sections.iterator(); it.hasNext(); ) d.addSection(((Section) it.next()).copy());
		return d;
	}
}
