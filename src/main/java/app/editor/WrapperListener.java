/*
 * Keeps a zoom controller's wrapper list in step with one wrapper being attached and detached, and
 * tells the controller's observer when one is set.
 */
package app.editor;

class WrapperListener implements Snapshotable {

	private final ItemWrapper wrapper;

	private final ZoomController zoomController;

	WrapperListener( ZoomController zoomController, ItemWrapper wrapper) {
		this.zoomController = zoomController;
		this.wrapper = wrapper;
	}

	@Override
	public void onAttach() {
		ZoomController.getWrappers(zoomController).add(wrapper);
		if ( zoomController.observer != null) {
			zoomController.observer.wrapperAdded(wrapper);
		}
	}

	@Override
	public void onDetach() {
		// The observer hears of a removal before the wrapper leaves the list, the reverse of the
		// attach order.
		if ( zoomController.observer != null) {
			zoomController.observer.wrapperRemoved(wrapper);
		}
		ZoomController.getWrappers(zoomController).remove(wrapper);
	}

}
