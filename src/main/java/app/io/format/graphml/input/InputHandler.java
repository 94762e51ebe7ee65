package app.io.format.graphml.input;

import app.io.format.graphml.core.GraphmlHandler;

/**
 * Reads the XML elements it knows; it sets the event's result when it read one.
 */
public interface InputHandler extends GraphmlHandler {
	void read(ReadEvent event) throws ReadException;
}
