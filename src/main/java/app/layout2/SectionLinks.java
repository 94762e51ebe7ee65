package app.layout2;

import app.editor.LabelBox;
import java.util.ArrayList;
import java.util.List;
import strip.LabelModelParameter;
import strip.NodeBox;

/**
 * The label model that binds a node label to a column of its table node; the label's model
 * parameter is the column itself.
 */
public class SectionLinks implements LabelModelParameter {
	/** A new label goes to the first top column of the node's table; null when the node holds none. */
	public Object createParameter(LabelBox box, NodeBox node) {
		GroupData data = node instanceof GroupNode ? ((GroupNode) node).getData() : null;
		return data == null || data.sectionCount() == 0 ? null : data.sectionAt(0);
	}

	/** The column of the group's table that the key stands for, or null. */
	public static Section find(GroupNode group, Object key) {
		List open = new ArrayList(group.getData().sections);
		while (!open.isEmpty()) {
			Section s = (Section) open.remove(open.size() - 1);
			if (s == key) return s;
			open.addAll(s.subsections);
		}
		return null;
	}
}
