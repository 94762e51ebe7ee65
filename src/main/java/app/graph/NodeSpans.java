package app.graph;

import app.layout.grid.Span;
import app.util.DataAdapter;
import java.util.HashMap;
import java.util.Map;

/**
 * The assignment of nodes to blocks of grid cells: {@link #get} answers the
 * {@link Span} of a node, or null.
 */
public class NodeSpans extends DataAdapter {
	private final Map spans = new HashMap();

	public void put(Object node, Span span) { spans.put(node, span); }

	public Object get(Object node) { return spans.get(node); }

	/** True if the node has a span. */
	public boolean getBool(Object node) { return spans.containsKey(node); }
}
