package app.io.format.graphml.output;

import java.util.List;

/**
 * The output handlers at one place of the document; handlers pass nested values on through
 * {@link #write}.
 */
public class WriteContext {
	private final List<OutputHandler> handlers;

	private final XmlWriter writer;

	public WriteContext(List<OutputHandler> handlers, XmlWriter writer) {
		this.handlers = handlers;
		this.writer = writer;
	}

	/** Offers the item to the handlers in order until one writes it; false if none did. */
	public boolean write(Object item) throws WriteException {
		WriteEvent event = new WriteEvent(item, writer, this);
		for (OutputHandler h : handlers) {
			h.write(event);
			if (event.isHandled()) return true;
		}
		return false;
	}
}
