package app.editor;

/**
 * Runs on the event dispatch thread after a context menu closed: it ends the menu mode, unless
 * another menu has opened in the meantime.
 */
class HideMenuTask implements Runnable {
	private final PopupMenuHandler handler;

	HideMenuTask(PopupMenuHandler handler) {
		this.handler = handler;
	}

	public void run() {
		ContextMenuMode mode = PopupMenuHandler.menuModeOf(handler);
		if (ContextMenuMode.getPopupCallback(mode) != this) return;
		ContextMenuMode.setPopupCallback(mode, null);
		mode.setRunning(false);
	}
}
