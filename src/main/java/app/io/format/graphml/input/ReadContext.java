package app.io.format.graphml.input;

import java.util.List;

/**
 * The input handlers of a read; handlers read nested XML through {@link #read}.
 */
public class ReadContext {
	private final List<InputHandler> handlers;

	public ReadContext(List<InputHandler> handlers) {
		this.handlers = handlers;
	}

	/** Offers the node to the handlers in order; the event of the first that read it, else an unhandled one. */
	public ReadEvent read(org.w3c.dom.Node node) throws ReadException {
		ReadEvent event = new ReadEvent(node, this);
		for (InputHandler h : handlers) {
			h.read(event);
			if (event.isHandled()) break;
		}
		return event;
	}
}
