package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Status messages of long operations, written to the library's logger at level FINE.
 */
public final class StatusLog {
	private static final Logger LOG = Logger.getLogger("app");

	private StatusLog() {
	}

	public static void log(Object source, String message) {
		LOG.log(Level.FINE, "{0}: {1}", new Object[] { source.getClass().getSimpleName(), message });
	}
}
