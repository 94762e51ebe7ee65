package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * A node realizer whose painter and hit tests come from a named configuration of
 * {@link RealizerRegistry}. {@link #refresh} takes them over from the configuration; without them
 * it paints and hit-tests like a plain cell. Also caches the slot classes the registry looks up.
 */
public class NodeStyleBuilder extends Cell {
	static Class edgeRealizerClass, interactiveClass, portRealizerClass, portStyleClass, hitTesterClass,
			intersectionTesterClass, decorationRealizerClass, textRealizerClass, visitor2Class, badgeRealizerClass,
			locationMapperClass, selectionPainterClass, sizeableClass, elementVisitorClass, dataRealizerClass,
			styleRealizerClass, defaultRealizerClass;

	/** The configuration in use; null for none. */
	RealizerConfig config;

	private final Map properties = new HashMap();

	private NodeBodyPainter painter;

	private HitTester containsTest;

	private IntersectionTester intersectionTest;

	public NodeStyleBuilder() {
	}

	/**
	 * A copy of the template's box and colours; of a cell also its labels and ports, of a builder also
	 * its configuration.
	 */
	public NodeStyleBuilder(GraphElement template) {
		super(asCell(template));
		if (template instanceof NodeStyleBuilder) {
			NodeStyleBuilder b = (NodeStyleBuilder) template;
			config = b.config;
			properties.putAll(b.properties);
			painter = b.painter;
			containsTest = b.containsTest;
			intersectionTest = b.intersectionTest;
		}
	}

	private static Cell asCell(GraphElement template) {
		if (template instanceof Cell) return (Cell) template;
		Cell c = new Cell();
		c.setState(template);
		return c;
	}

	public Cell copy(Cell c) { return new NodeStyleBuilder(c); }

	static Class loadClass(String className) { return AbstractLabel.loadClass(className); }

	/** Keeps a value (PortConfigAdapter: the port a per-port copy draws) under the key. */
	public void put(String key, Object value) { properties.put(key, value); }

	public void setGeometry(Rectangle2D r) { setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight()); }

	public void setPosition(double x, double y) { setLocation(x, y); }

	// entries: the ports of the realizer

	public int count() { return portCount(); }

	public EdgePort get(int i) { return port(i); }

	public EdgePort getEntry(int i) { return port(i); }

	public void removeEntry(EdgePort port) { remove(port); }

	public void setFill(java.awt.Color c) { setFillColor(c); }

	public void setOutline(java.awt.Color c) { setLineColor(c); }

	public void setTextColor(java.awt.Color c) { setPaintColor(c); }

	public void remove(EdgePort port) {
		if (ports.remove(port)) port.owner = null;
	}

	/** Takes over the painter and the two hit tests of the configuration. */
	public void refresh() {
		painter = config == null ? null : config.edgeRealizer;
		containsTest = config == null ? null : config.hitTester;
		intersectionTest = config == null ? null : config.intersectionTester;
	}

	/** Tells the graph whose node this realizer draws that the node's look changed. */
	public void commit() {
		if (node != null && node.getGraph() instanceof Graph && ((Graph) node.getGraph()).getCell(node) == this) {
			((Graph) node.getGraph()).updateViews();
		}
	}

	public void paint(Graphics2D g) {
		if (painter == null) super.paint(g); else if (isVisible()) painter.paint(this, g);
	}

	public boolean contains(double px, double py) {
		return containsTest == null ? super.contains(px, py) : containsTest.test(this, px, py);
	}

	public boolean intersects(double rx, double ry, double rw, double rh, Point2D result) {
		return intersectionTest == null ? super.intersects(rx, ry, rw, rh, result)
				: intersectionTest.hitTest(this, rx, ry, rw, rh, result);
	}
}
