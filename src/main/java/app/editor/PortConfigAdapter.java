/*
 * Adapts a configuration map into port hit testing and painting. A shared style element is built
 * once from the map, and for each port a per-call wrapper carries that port, its geometry and its
 * highlight state. Capability flags record whether the map holds an implementation under each test
 * or painter class key. Methods whose capability is absent throw IllegalStateException. The colour
 * and locator accessors forward to the shared style, so a change there affects every port the
 * adapter serves afterwards.
 */
package app.editor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

public class PortConfigAdapter implements PortHitTester, PortPainter, HitTest {
  private static final java.lang.String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  private static final java.lang.String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
  private static final GraphElement DEFAULT_STYLE;
  private final GraphElement style;
  private final boolean hasContainsTest;
  private final boolean hasIntersectionTest;
  private final boolean hasPainter;
  /**
   * Adapter-wide highlight; it only takes effect together with the port's own highlight or
   * visibility, never on its own.
   */
  private boolean highlighted;
  static java.lang.Class containsTestClass;
  static java.lang.Class intersectionTestClass;
  static java.lang.Class painterClass;
  static java.lang.Class portStyleClass;
  private static final long seed;

  public PortConfigAdapter(Map map) {
    long tag = (seed ^ 0x7c18aef0490dL);
    // Runs before the flags are computed and may insert a default port style into the caller's
    // map, so the map passed in can be changed by construction.
    style = createTemporaryStyle(map);
    hasContainsTest = containsClassKey((containsTestClass == null) ? (containsTestClass = loadClass("a.a.dP")) : containsTestClass, map);
    hasIntersectionTest = containsClassKey((intersectionTestClass == null) ? (intersectionTestClass = loadClass("a.a.fr")) : intersectionTestClass, map);
    hasPainter = containsClassKey((painterClass == null) ? (painterClass = loadClass("a.a.he")) : painterClass, map);
  }

  public boolean getHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  /**
   * Hit test for a single point, evaluated on a freshly resolved style for this port.
   */
  public boolean containsPoint(EdgePort port, double px, double py) {
    long tag = (seed ^ 0x9525ff8193dL);
    if (hasContainsTest) {
      return resolveStyle(port).contains(px, py);
    }

    throw new IllegalStateException("No ContainsTest implementation");
  }

  public void paintPort(EdgePort port, Graphics2D g) {
    long tag = (seed ^ 0x4d3a665edf70L);
    if (hasPainter) {
      GraphElement e = resolveStyle(port);
      e.setHighlighted(getHighlighted() && EdgePort.isVisible(port, g));
      e.paint(g);
      if (!GraphElement.enabled) return;
    }
    throw new IllegalStateException("No Painter implementation.");
  }

  public boolean isHit(EdgePort port, double x, double y, double width, double height, Point2D p) {
    long tag = (seed ^ 0x714e6ea1108dL);
    if (hasIntersectionTest) return resolveStyle(port).intersects(x, y, width, height, p);
    throw new IllegalStateException("No IntersectionTest implementation.");
  }

  public Color getFillColor() {
    return style.getFillColor();
  }

  public void setFillColor(Color c) {
    style.setFillColor(c);
  }

  public Color getLineColor() {
    return style.getLineColor();
  }

  public void setLineColor(Color c) {
    style.setLineColor(c);
  }

  public Color getPaintColor() {
    return style.getPaintColor();
  }

  public void setPaintColor(Color c) {
    style.setPaintColor(c);
  }

  public PortLocator getLocator() {
    return style.getLocator();
  }

  public void setLocator(PortLocator l) {
    style.setLocator(l);
  }

  /**
   * Called for every test and paint with the shared style. It returns a new builder holding the
   * port under PORT_KEY and the port's geometry, highlighted only when both the adapter and the
   * port are highlighted. Subclasses can override it to add more per-port values.
   */
  protected GraphElement applyPortStyle(GraphElement pStyle, EdgePort ep) {
    long tag = (seed ^ 0x44ac87b8341L);
    NodeStyleBuilder nsb = new NodeStyleBuilder(pStyle);
    nsb.put(PORT_KEY, ep);
    nsb.setGeometry(EdgePort.getGeometry(ep));
    nsb.setHighlighted(getHighlighted() && ep.isHighlighted());
    return nsb;
  }

  private GraphElement resolveStyle(EdgePort ep) {
    return applyPortStyle(style, ep);
  }

  private static GraphElement createDefaultStyle() {
    NodeStyleBuilder template = new NodeStyleBuilder();
    template.setPosition(0.0, 0.0);
    template.setFillColor(null);
    template.setLineColor(null);
    template.setPaintColor(null);
    // drop every entry the template starts with
    while (template.count() > 0)
      template.remove(template.get(0));

    return template;
  }

  /**
   * Puts a DefaultPortStyle into the map under the port style class key when no instance of that
   * class is stored there. It then builds a style from DEFAULT_STYLE and applies the whole map to
   * it under TEMPORARY_KEY.
   */
  private static GraphElement createTemporaryStyle(Map config) {
    long tag = (seed ^ 0x49b60d950614L);
    if (!(containsClassKey((portStyleClass == null) ? (portStyleClass = loadClass("a.a.iq")) : portStyleClass, config))) {
      config.put((portStyleClass == null) ? (portStyleClass = loadClass("a.a.iq")) : portStyleClass, new DefaultPortStyle());
    }

    NodeStyleBuilder style = new NodeStyleBuilder(DEFAULT_STYLE);
    RealizerRegistry.applyNewConfig(style, TEMPORARY_KEY, config);
    return style;
  }

  // true if the map holds an implementation of the given type under that type as key
  private static boolean containsClassKey(java.lang.Class clazz, Map config) {
    // Returns false both when the key is absent and when the stored value is null, because
    // isInstance(null) is false.
    return (clazz.isInstance(config.get(clazz)));
  }

  static java.lang.Class loadClass(java.lang.String className) {
    return AbstractLabel.loadClass(className);
  }

  static {
    DEFAULT_STYLE = createDefaultStyle();
  }

  static {
    seed = Encoder.register(7744694605411493515L, 5642739626768882262L, null).combine(72541822601458L);
  }
}
