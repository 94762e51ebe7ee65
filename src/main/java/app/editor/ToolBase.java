package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Base of rubber-band selection modes. A left press, drag and release spans a rectangle that is
 * shown in the view while dragging and then handed to {@link #selectionBoxAction} in world
 * coordinates; with the mode's modifier keys down at the release the old selection is preserved.
 */
public abstract class ToolBase extends AbstractTool {
	private double startX, startY, endX, endY;

	/** True once the pressed pointer has moved, i.e. while the band is shown. */
	private boolean dragging;

	/** The band drawn over the graph while dragging. */
	private final Drawable band = new Drawable() {
		public void paint(Graphics2D g) {
			g.setColor(view.getSelectionColor());
			g.draw(box());
		}

		public Rectangle getBounds() { return box().getBounds(); }
	};

	protected ToolBase() {
	}

	protected ToolBase(GraphView view) {
		super(view);
	}

	/** Selects the elements in r; with preserve the elements selected before stay selected. */
	protected abstract void selectionBoxAction(Rectangle r, boolean preserve);

	public void mousePressedLeft(double x, double y) {
		startX = endX = x;
		startY = endY = y;
		dragging = false;
		setRunning(true);
	}

	public void mouseDraggedLeft(double x, double y) {
		if (!isActive()) return;
		endX = x;
		endY = y;
		if (!dragging) {
			dragging = true;
			view.addDrawable(band);
		} else {
			view.repaint();
		}
	}

	public void mouseReleasedLeft(double x, double y) {
		if (!isActive()) return;
		setRunning(false);
		if (!dragging) return;
		dragging = false;
		endX = x;
		endY = y;
		view.removeDrawable(band);
		selectionBoxAction(box().getBounds(), InputMode.isModifierActive(this));
	}

	/** The world rectangle from the press point to the pointer, whatever the drag direction. */
	private Rectangle2D box() {
		return new Rectangle2D.Double(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY));
	}
}
