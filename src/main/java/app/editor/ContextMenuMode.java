package app.editor;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu on a right press. Subclasses supply the menu for the pressed world point
 * through createPopup. The mode runs while its menu shows and ends once the menu has closed.
 */
public class ContextMenuMode extends AbstractTool {
	/** The task that ends the mode after the menu closed; null while a menu shows. */
	private Runnable popupCallback;

	public ContextMenuMode() {
	}

	public ContextMenuMode(GraphView view) {
		super(view);
	}

	/** The menu for the world point, or null for none (the default). */
	protected JPopupMenu createPopup(double x, double y) {
		return null;
	}

	public void mousePressedRight(double x, double y) {
		JPopupMenu menu = view == null ? null : createPopup(x, y);
		if (menu == null) return;
		menu.addPopupMenuListener(new PopupMenuHandler(this));
		setRunning(true);
		menu.show(view, view.toViewX(x), view.toViewY(y));
	}

	static Runnable getPopupCallback(ContextMenuMode mode) { return mode.popupCallback; }

	static void setPopupCallback(ContextMenuMode mode, Runnable callback) { mode.popupCallback = callback; }
}
