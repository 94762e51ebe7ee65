package app.io.format.graphml.output;

import app.io.format.graphml.core.GraphmlHandler;

/**
 * Writes the XML of the items it knows; it marks the event handled when it wrote.
 */
public interface OutputHandler extends GraphmlHandler {
	void write(WriteEvent event) throws WriteException;
}
