package app.editor;

import java.awt.Graphics2D;

/**
 * An edge realizer styled by the tool context {@link ConfigRegistry} activates on it: its painter
 * part draws the edge; without one the edge draws itself.
 */
public class ConfigurableTool extends EdgeLabelLayoutHolder {
	private ToolContext2 context;

	public ConfigurableTool() {
	}

	/** A copy of the realizer's bends, ends, labels and colour, and of its context. */
	public ConfigurableTool(EdgeLabelLayoutHolder r) {
		super(r);
		if (r instanceof ConfigurableTool) context = ((ConfigurableTool) r).context;
	}

	public EdgeLabelLayoutHolder copy(EdgeLabelLayoutHolder r) { return new ConfigurableTool(r); }

	static ToolContext2 getContext(ConfigurableTool tool) { return tool.context; }

	static void setContext(ConfigurableTool tool, ToolContext2 context) { tool.context = context; }

	/** Makes the edge take up the parts of its new context: path and bounds are rebuilt when next drawn. */
	public void applyContext() { invalidate(); }

	public void paint(Graphics2D g) {
		Painter painter = context == null ? null : context.painter;
		if (painter == null) super.paint(g); else if (isVisible()) painter.paint(this, g);
	}
}
