package app.editor;

import app.geom.BoundsRect;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * A label: text, font, colour and size, drawn in a box its owner places.
 */
public abstract class AbstractLabel {
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	String text = "";

	Font font = new Font("Dialog", Font.PLAIN, 12);

	Color textColor = Color.black;

	boolean visible = true;

	boolean selected;

	/** The name of the configuration that styles the label; null for the default. */
	Object configuration;

	/** Takes over text, style and visibility of another label. */
	void copyStyle(AbstractLabel from) {
		text = from.text;
		font = from.font;
		textColor = from.textColor;
		visible = from.visible;
		configuration = from.configuration;
		sizeMode = from.sizeMode;
		insets = from.insets;
		contentWidth = from.contentWidth;
		contentHeight = from.contentHeight;
	}

	public String getText() { return text; }

	public void setText(String text) { this.text = text == null ? "" : text; }

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public boolean isSelected() { return selected; }

	public boolean isFlagged() { return selected; }

	/** True while the label is selected. */
	public boolean isFixed() { return selected; }

	/** Sets the label's flag: selects or deselects it. */
	public void setActive(boolean active) { selected = active; }

	/** The configuration that styles the label, or null. */
	public Object getLayout() { return configuration; }

	/** Size mode 4: the content size is set, not measured from the text. */
	byte sizeMode;

	Insets insets = new Insets(2, 2, 2, 2);

	double contentWidth, contentHeight;

	public void setSizeMode(byte mode) { sizeMode = mode; }

	public void setInsets(Insets insets) { this.insets = insets; }

	public void setContentSize(double width, double height) {
		contentWidth = width;
		contentHeight = height;
	}

	/** Width and height of the content (the text, or the set size) plus the insets. */
	public double getWidth() {
		double w = sizeMode == 4 ? contentWidth : text.isEmpty() ? 0 : font.getStringBounds(text, FRC).getWidth();
		return w == 0 ? 0 : w + insets.left + insets.right;
	}

	public double getHeight() {
		double h = sizeMode == 4 ? contentHeight : text.isEmpty() ? 0 : font.getStringBounds(text, FRC).getHeight();
		return h == 0 ? 0 : h + insets.top + insets.bottom;
	}

	/** The label's box on the drawing, or null while it has no owner. */
	public abstract BoundsRect getBounds();

	public boolean contains(double x, double y) {
		if (renderer() != null) return renderer().contains(this, x, y);
		BoundsRect b = getBounds();
		return b != null && b.contains(x, y);
	}

	/** The renderer part of the label's configuration, or null. */
	LabelRenderer renderer() {
		return configuration instanceof LookupContext ? ((LookupContext) configuration).nodeStyleFactory : null;
	}

	/** The configuration a label goes back to when it is given none: null, the label styles itself. */
	public Object getDefaultConfiguration() { return null; }

	/** Drops a size set or measured earlier, so the size follows the text again. */
	public void resetStyles() { sizeMode = 0; }

	/** Measures the label again through the geometry part of its configuration, if it has one. */
	public void refresh() {
		LabelMeasurer store = configuration instanceof LookupContext ? ((LookupContext) configuration).configStore : null;
		if (store != null) store.measure(this, FRC);
	}

	/** Through the renderer of the label's configuration, if it has one. */
	public void paint(Graphics2D g) {
		if (renderer() != null) {
			renderer().paint(this, g);
			return;
		}
		BoundsRect b = getBounds();
		if (!visible || b == null || text.isEmpty()) return;
		g.setFont(font);
		g.setColor(textColor);
		g.drawString(text, (float) b.x + 2, (float) (b.y + 2 - font.getStringBounds(text, FRC).getY()));
		if (selected) g.draw(new Rectangle2D.Double(b.x, b.y, b.width, b.height));
	}

	// class cache of the configuration parts (LookupContext) and the resolver of leftover class names

	static Class nodeStyleFactoryClass, configStoreClass, boundsUpdaterClass, styleRegistryClass,
			rendererFactoryClass;

	/**
	 * The class a leftover class name ("a.a.he" ...) stands for; any other name is loaded by
	 * Class.forName. A class that cannot be found raises NoClassDefFoundError.
	 */
	public static Class loadClass(String className) {
		switch (className) {
			case "a.a.he": return NodeBodyPainter.class;
			case "a.a.bW": return InteractiveRealizer.class;
			case "a.a.cF": return PortRealizer.class;
			case "a.a.iq": return PortStyle.class;
			case "a.a.dP": return HitTester.class;
			case "a.a.fr": return IntersectionTester.class;
			case "a.a.eF": return DecorationRealizer.class;
			case "a.a.i9": return TextRealizer.class;
			case "a.a.dq": return Visitor2.class;
			case "a.a.es": return BadgeRealizer.class;
			case "a.a.dU": return LocationMapper.class;
			case "a.a.a.N": return app.layout.SelectionPainter.class;
			case "a.a.bq": return Sizeable.class;
			case "a.a.c1": return ElementVisitor.class;
			case "a.a.bN": return DataRealizer.class;
			case "a.a.j8": return StyleRealizer.class;
			case "a.a.iG": return DefaultRealizer.class;
			case "a.a.f9": return LabelRenderer.class;
			case "a.a.kU": return LabelMeasurer.class;
			case "a.a.fw": return BoundsUpdater.class;
			case "a.a.im": return StyleRegistry.class;
			case "a.a.kg": return RendererFactory.class;
			default:
				try {
					return Class.forName(className);
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
		}
	}
}
