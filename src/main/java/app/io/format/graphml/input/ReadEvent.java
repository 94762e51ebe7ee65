package app.io.format.graphml.input;

/**
 * Asks the input handlers to read one XML node.
 */
public class ReadEvent {
	private final org.w3c.dom.Node node;

	private final ReadContext context;

	private Object result;

	private boolean handled;

	public ReadEvent(org.w3c.dom.Node node, ReadContext context) {
		this.node = node;
		this.context = context;
	}

	public org.w3c.dom.Node getCurrentNode() { return node; }

	public ReadContext getContext() { return context; }

	/** Stores what a handler read from the node and marks the event handled. */
	public void setResult(Object result) {
		this.result = result;
		handled = true;
	}

	public Object getResult() { return result; }

	public boolean isHandled() { return handled; }
}
