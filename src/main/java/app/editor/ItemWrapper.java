package app.editor;

/**
 * An item of the view (node, edge or label) tracked by a {@link ZoomController}.
 */
class ItemWrapper {
	final Object item;

	ItemWrapper(Object item) {
		this.item = item;
	}
}
