package app.io.format.graphml.input;

import java.io.IOException;

/**
 * GraphML input that cannot be read.
 */
public class ReadException extends IOException {
	public ReadException(String message) {
		super(message);
	}
}
