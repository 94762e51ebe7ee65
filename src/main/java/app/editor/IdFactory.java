package app.editor;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The default order in which views walk the elements of a graph: per node the node, its labels and
 * ports; then per edge the edge, its end anchors, bends and labels. The kind mask uses the hit-test
 * bits: 1 nodes, 2 edges, 4 edge ends, 8 bends, 0x10 node labels, 0x20 edge labels, 0x40 ports;
 * -1 is every kind.
 */
public class IdFactory implements SelectionFilter {
	private boolean reversed;

	private boolean visibleOnly;

	public void setReversed(boolean reversed) { this.reversed = reversed; }

	/** Kinds are always walked in their fixed order; sorting changes nothing. */
	public void setSorted(boolean sorted) {
	}

	public void setVisible(boolean visibleOnly) { this.visibleOnly = visibleOnly; }

	public Iterator create(Graph graph, int mask) { return iterateAll(graph, mask); }

	public Iterator iterateAll(Graph graph, int mask) { return collect(graph, mask, false); }

	public Iterator iterateSelected(Graph graph, int mask) { return collect(graph, mask, true); }

	private Iterator collect(Graph graph, int mask, boolean selectedOnly) {
		List<Object> items = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			Cell cell = graph.getCell(c.node());
			if (visibleOnly && !cell.isVisible()) continue;
			if ((mask & 1) != 0) items.add(c.node());
			if ((mask & 0x10) != 0) items.addAll(cell.labels);
			if ((mask & 0x40) != 0) items.addAll(cell.ports);
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			EdgeLabelLayoutHolder r = graph.getRealizer(c.edge());
			if (visibleOnly && !r.isVisible()) continue;
			if ((mask & 2) != 0) items.add(c.edge());
			if ((mask & 4) != 0) {
				items.add(r.getSourceAnchor());
				items.add(r.getTargetAnchor());
			}
			if ((mask & 8) != 0) items.addAll(r.bends);
			if ((mask & 0x20) != 0) items.addAll(r.labels);
		}
		if (selectedOnly) items.removeIf(o -> !graph.isSelected(o));
		if (reversed) Collections.reverse(items);
		return items.iterator();
	}
}
