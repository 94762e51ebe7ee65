package app.editor;

import app.geom.BoundsRect;
import app.geom.Placement;
import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Paints, measures, hit-tests and places a label (an {@link AbstractLabel}) in its box: the text inside
 * the insets, a frame when selected. A disabled renderer paints nothing and is never hit.
 */
class LabelRendererImpl {
	private boolean enabled = true;

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean on) { enabled = on; }

	public void paint(AbstractLabel label, Graphics2D g) {
		BoundsRect b = label.getBounds();
		if (b != null && label.isVisible()) paintAt(label, g, b.x, b.y, b.width, b.height);
	}

	/** The text at the box's top left inside the insets; a frame around the box when selected. */
	public void paintAt(AbstractLabel label, Graphics2D g, double x, double y, double w, double h) {
		if (!enabled) return;
		if (!label.text.isEmpty()) {
			g.setFont(label.font);
			g.setColor(label.textColor);
			double ascent = -label.font.getStringBounds(label.text, g.getFontRenderContext()).getY();
			g.drawString(label.text, (float) (x + label.insets.left), (float) (y + label.insets.top + ascent));
		}
		if (label.selected) g.draw(new Rectangle2D.Double(x, y, w, h));
	}

	/** A coarse form for small scales: the box outlined in the text colour. */
	public void paintSimpleAt(AbstractLabel label, Graphics2D g, double x, double y, double w, double h) {
		if (!enabled) return;
		g.setColor(label.textColor);
		g.draw(new Rectangle2D.Double(x, y, w, h));
	}

	/** The label's box, or null while it has none. */
	public Placement getOuterPlacement(AbstractLabel label) {
		BoundsRect b = label.getBounds();
		return b == null ? null : new Placement(b.x, b.y + b.height, b.width, b.height);
	}

	/** The label's box less its insets, or null while it has none. */
	public Placement getInnerPlacement(AbstractLabel label) {
		BoundsRect b = label.getBounds();
		if (b == null) return null;
		double w = Math.max(0, b.width - label.insets.left - label.insets.right);
		double h = Math.max(0, b.height - label.insets.top - label.insets.bottom);
		return new Placement(b.x + label.insets.left, b.y + label.insets.top + h, w, h);
	}

	/** Fixes the label's content size at its text measured with frc. */
	public void measure(AbstractLabel label, FontRenderContext frc) {
		Rectangle2D t = label.text.isEmpty() ? new Rectangle2D.Double() : label.font.getStringBounds(label.text, frc);
		label.setContentSize(t.getWidth(), t.getHeight());
		label.setSizeMode((byte) 4);
	}

	public boolean contains(AbstractLabel label, double x, double y) {
		BoundsRect b = label.getBounds();
		return enabled && label.isVisible() && b != null && b.contains(x, y);
	}

	/**
	 * Gives the label the box: its content size becomes the box less the insets, and a node label
	 * (or an edge label whose edge has both ends) moves to the box.
	 */
	public void applyBounds(AbstractLabel label, Rectangle2D r) {
		label.setContentSize(Math.max(0, r.getWidth() - label.insets.left - label.insets.right),
				Math.max(0, r.getHeight() - label.insets.top - label.insets.bottom));
		label.setSizeMode((byte) 4);
		if (label instanceof NodeLabel && ((NodeLabel) label).owner != null) {
			Cell owner = ((NodeLabel) label).owner;
			((NodeLabel) label).parameter = new Point(r.getCenterX() - owner.getCenterX(),
					r.getCenterY() - owner.getCenterY());
		} else if (label instanceof EdgeLabel && ((EdgeLabel) label).getPlacement() != null) {
			EdgeLabel l = (EdgeLabel) label;
			l.setParameter(l.toParameter(new Placement(r.getX(), r.getMaxY(), r.getWidth(), r.getHeight())));
		}
	}
}
