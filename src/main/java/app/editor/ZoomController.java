package app.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of the reversible view effects of a zoom: it keeps the wrapped items the effects track
 * and tells an optional observer when one is listed or taken off.
 */
class ZoomController {
	/** Told about every wrapper listed or taken off; may be null. */
	interface Observer {
		void wrapperAdded(ItemWrapper wrapper);

		void wrapperRemoved(ItemWrapper wrapper);
	}

	private final List<ItemWrapper> wrappers = new ArrayList<>();

	Observer observer;

	/** The live list of the controller's wrappers. */
	static List<ItemWrapper> getWrappers(ZoomController controller) {
		return controller.wrappers;
	}
}
