package app.io.format.graphml.core;

/**
 * Hears the values that input handlers read from the data elements of the graph, its nodes and
 * its edges.
 */
public interface GraphmlListener {
	/** A handler read value from a data element of item (the graph, a node or an edge). */
	void valueRead(Object item, Object value);
}
