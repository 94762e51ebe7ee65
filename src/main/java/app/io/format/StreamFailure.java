package app.io.format;

import java.io.IOException;

/**
 * A stream that holds no valid state of the object being read.
 */
public class StreamFailure extends IOException {
	public StreamFailure() {
		super("unsupported stream version");
	}
}
