package app.io.format.graphml.output;

import java.io.IOException;

/**
 * A GraphML item that could not be written.
 */
public class WriteException extends IOException {
	public WriteException(String message) {
		super(message);
	}
}
