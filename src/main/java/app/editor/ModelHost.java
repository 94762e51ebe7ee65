package app.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items a copy produced: each dispatched copy event adds its copy.
 */
class ModelHost {
	private final List<Object> items = new ArrayList<>();

	static List<Object> getItems(ModelHost host) { return host.items; }

	static void dispatch(ModelHost host, CopyResult event) { host.items.add(event.copy); }
}
