package app.editor;

import javax.swing.JComponent;

/**
 * The stamp a {@link NodeCellRenderer} puts its renderer component into while painting it: it
 * joins the view's component tree for the paint only and never asks for repaints or layouts.
 */
class PainterComponent extends JComponent {
	/** The renderer this stamp serves. */
	final NodeCellRenderer owner;

	PainterComponent(NodeCellRenderer owner) {
		this.owner = owner;
	}

	public void repaint(long tm, int x, int y, int width, int height) {
	}

	public void invalidate() {
	}

	public void revalidate() {
	}
}
