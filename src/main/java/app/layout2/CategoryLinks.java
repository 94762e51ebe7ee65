package app.layout2;

import app.editor.LabelBox;
import java.util.ArrayList;
import java.util.List;
import strip.LabelModelParameter;
import strip.NodeBox;

/**
 * The label model that binds a node label to a row of its table node; the label's model
 * parameter is the row itself.
 */
public class CategoryLinks implements LabelModelParameter {
	/** A new label goes to the first top row of the node's table; null when the node holds none. */
	public Object createParameter(LabelBox box, NodeBox node) {
		GroupData data = node instanceof GroupNode ? ((GroupNode) node).getData() : null;
		return data == null || data.categoryCount() == 0 ? null : data.categoryAt(0);
	}

	/** The row of the group's table that the key stands for, or null. */
	public static Category find(GroupNode group, Object key) {
		List open = new ArrayList(group.getData().categories);
		while (!open.isEmpty()) {
			Category c = (Category) open.remove(open.size() - 1);
			if (c == key) return c;
			open.addAll(c.subcategories);
		}
		return null;
	}
}
