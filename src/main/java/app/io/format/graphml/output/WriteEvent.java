package app.io.format.graphml.output;

/**
 * Asks the output handlers to write one item at the writer's position.
 */
public class WriteEvent {
	private final Object item;

	private final XmlWriter writer;

	private final WriteContext context;

	private boolean handled;

	public WriteEvent(Object item, XmlWriter writer, WriteContext context) {
		this.item = item;
		this.writer = writer;
		this.context = context;
	}

	/** The item to write: the graph, a node, an edge, or a value a handler passed on. */
	public Object getItem() { return item; }

	public XmlWriter getWriter() { return writer; }

	public WriteContext getContext() { return context; }

	public boolean isHandled() { return handled; }

	public void setHandled(boolean handled) { this.handled = handled; }
}
