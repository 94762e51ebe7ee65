package app.editor;

import app.graph.Edge2;
import app.graph.Node2;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Turns an iteration of nodes and edges into one of the kinds a {@link SelectionFilter} mask asks
 * for (NODES, EDGES, PORTS, LABELS, BENDS; NONE is every kind): each node is followed by its labels
 * and ports, each edge by its bends and labels, as far as the mask names them. With selectedOnly
 * these parts are returned only when they are selected themselves.
 */
class IteratorImpl implements Iterator {
	private final Graph graph;

	private final Iterator source;

	private final int kinds;

	private final boolean selectedOnly;

	private final Deque<Object> pending = new ArrayDeque<>();

	IteratorImpl(Graph graph, Iterator source, int kinds, boolean selectedOnly) {
		this.graph = graph;
		this.source = source;
		this.kinds = kinds;
		this.selectedOnly = selectedOnly;
	}

	public boolean hasNext() {
		while (pending.isEmpty() && source.hasNext()) expand(source.next());
		return !pending.isEmpty();
	}

	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		return pending.poll();
	}

	private void expand(Object o) {
		if (o instanceof Node2) {
			Cell cell = graph.getCell((Node2) o);
			if (has(SelectionFilter.NODES)) pending.add(o);
			if (has(SelectionFilter.LABELS)) for (int i = 0; i < cell.labelCount(); i++) part(cell.label(i));
			if (has(SelectionFilter.PORTS)) for (Iterator it = cell.ports(); it.hasNext(); ) part(it.next());
		} else if (o instanceof Edge2) {
			EdgeLabelLayoutHolder r = graph.getRealizer((Edge2) o);
			if (has(SelectionFilter.EDGES)) pending.add(o);
			if (has(SelectionFilter.BENDS)) for (BendCursor c = r.bends(); c.ok(); c.next()) part(c.current());
			if (has(SelectionFilter.LABELS)) for (int i = 0; i < r.labelCount(); i++) part(r.label(i));
		}
	}

	private boolean has(int kind) { return (kinds & kind) != 0; }

	private void part(Object o) {
		if (!selectedOnly || graph.isSelected(o)) pending.add(o);
	}
}
