package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * An edge realizer styled by the tool context {@link ConfigRegistry} activates on it: its painter
 * part draws the edge, else its edge renderer draws the path; its path hit tester answers contains
 * and its layout placer creates and removes the bends.
 */
public class ConfigurableTool extends EdgeLabelLayoutHolder {
	private EdgeToolContext context;

	public ConfigurableTool() {
	}

	/** A copy of the realizer's bends, ends, labels and colour, and of its context. */
	public ConfigurableTool(EdgeLabelLayoutHolder r) {
		super(r);
		if (r instanceof ConfigurableTool) context = ((ConfigurableTool) r).context;
	}

	public EdgeLabelLayoutHolder copy(EdgeLabelLayoutHolder r) { return new ConfigurableTool(r); }

	static EdgeToolContext getContext(ConfigurableTool tool) { return tool.context; }

	static void setContext(ConfigurableTool tool, EdgeToolContext context) { tool.context = context; }

	/** Makes the edge take up the parts of its new context: path and bounds are rebuilt when next drawn. */
	public void applyContext() { invalidate(); }

	public void paint(Graphics2D g) {
		Painter painter = context == null ? null : context.painter;
		if (painter == null) super.paint(g); else if (isVisible()) painter.paint(this, g);
	}

	/** The path: highlight, then body, by the edge renderer part if there is one. */
	public void paintCoarse(Graphics2D g) {
		EdgeRenderer renderer = context == null ? null : context.edgeRenderer;
		if (renderer == null) {
			super.paintCoarse(g);
			return;
		}
		renderer.paintHighlight(this, bends, (GeneralPath) getShape(), g, isSelected());
		renderer.paintBody(this, bends, (GeneralPath) getShape(), g, isSelected());
	}

	public boolean contains(double x, double y) {
		PathHitTester tester = context == null ? null : context.cursorState;
		return tester == null ? super.contains(x, y) : tester.isHit(this, bends, (GeneralPath) getShape(), x, y);
	}

	/** Appends a bend, by the layout placer part once a context is active. */
	public BendPoint createPoint(double x, double y) {
		return context == null ? super.createPoint(x, y) : context.observer.placeScaled(this, bends, x, y, null, 0);
	}

	public BendPoint removeBend(BendPoint p) {
		return context == null ? super.removeBend(p) : context.observer.placeAt(this, bends, p);
	}
}
