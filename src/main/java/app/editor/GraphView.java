package app.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A Swing view of a graph. It shows the graph at a zoom factor with a view point (the world
 * point at its upper left corner), paints background layers, the graph and drawables, runs
 * the modes added to it, and answers hit tests.
 */
public class GraphView extends JComponent implements CanvasHost, Host, java.awt.dnd.Autoscroll {
	private Graph graph;

	private double zoom = 1;

	private double viewX, viewY;

	private final GraphObject renderer = new ViewRenderer();

	private final List<Drawable> drawables = new ArrayList<>();

	private final List<BackgroundLayer> layers = new ArrayList<>();

	private final List<AbstractTool> modes = new ArrayList<>();

	private double detailThreshold = 0.3;

	private Color frameColor = Color.gray, gridColor = Color.lightGray, selectionColor = Color.red;

	private Stroke stroke = new BasicStroke(1);

	private int margin = 10;

	private double minimumZoom = 0.05;

	private boolean updating;

	public GraphView() {
		this(new Graph());
	}

	public GraphView(Graph graph) {
		setGraph(graph);
		setPreferredSize(new Dimension(400, 300));
		layers.add(new BackgroundLayer(this));
	}

	// graph

	public Graph getGraph() { return graph; }

	public Graph getModel() { return graph; }

	/** Shows another graph; listeners hear "Graph". */
	public void setGraph(Graph graph) {
		Graph old = this.graph;
		if (old != null) old.removeObserver(this);
		this.graph = graph;
		graph.addObserver(this);
		firePropertyChange("Graph", old, graph);
		repaint();
	}

	// coordinates

	public double getZoom() { return zoom; }

	public double getScale() { return zoom; }

	/** Sets the zoom factor (at least the minimum zoom); listeners hear "Zoom". */
	public void setScale(double zoom) {
		double old = this.zoom;
		this.zoom = Math.max(zoom, minimumZoom);
		firePropertyChange("Zoom", old, this.zoom);
		repaint();
	}

	public void setZoom(double zoom) { setScale(zoom); }

	public double getMinimumZoom() { return minimumZoom; }

	/** The world point at the upper left corner. */
	public Rectangle2D getRegion() { return new Rectangle2D.Double(viewX, viewY, getWidth() / zoom, getHeight() / zoom); }

	/** Sets the world point at the upper left corner; listeners hear "ViewPoint". */
	public void setViewPoint(double x, double y) {
		java.awt.geom.Point2D old = new java.awt.geom.Point2D.Double(viewX, viewY);
		viewX = x;
		viewY = y;
		firePropertyChange("ViewPoint", old, new java.awt.geom.Point2D.Double(x, y));
		repaint();
	}

	/** Scrolls so that the world point lies in the middle of the view. */
	public void setViewCenter(double x, double y) { setViewPoint(x - getWidth() / zoom / 2, y - getHeight() / zoom / 2); }

	/** Shows the world rectangle as large as the view allows. */
	public void setViewport(double x, double y, double w, double h) {
		if (getWidth() > 0 && getHeight() > 0 && w > 0 && h > 0) setScale(Math.min(getWidth() / w, getHeight() / h));
		setViewCenter(x + w / 2, y + h / 2);
	}

	/** Shows the whole graph with a margin. */
	public void fitContent() {
		java.awt.Rectangle box = graph.getBoundingBox();
		setViewport(box.x - margin, box.y - margin, box.width + 2.0 * margin, box.height + 2.0 * margin);
	}

	public double toWorldX(int x) { return viewX + x / zoom; }

	public double toWorldY(int y) { return viewY + y / zoom; }

	public int toViewX(double x) { return (int) Math.round((x - viewX) * zoom); }

	public int toViewY(double y) { return (int) Math.round((y - viewY) * zoom); }

	// painting

	public GraphObject getRenderer() { return renderer; }

	/** The current zoom, compared with the detail threshold to choose simple painting and hit tests. */
	public double getDetailLevel() { return zoom; }

	public double getDetailThreshold() { return detailThreshold; }

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		for (BackgroundLayer layer : new ArrayList<>(layers)) layer.paint(g2);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.transform(worldTransform());
		paintInto(g2);
		g2.dispose();
	}

	/** The transform from world to view coordinates. */
	public AffineTransform worldTransform() {
		AffineTransform t = AffineTransform.getScaleInstance(zoom, zoom);
		t.translate(-viewX, -viewY);
		return t;
	}

	/** Paints the graph and the drawables in world coordinates. */
	public void paintInto(Graphics2D g) {
		renderer.paint(g, graph);
		for (Drawable d : new ArrayList<>(drawables)) d.paint(g);
	}

	public void addDrawable(Drawable d) {
		drawables.add(d);
		repaint();
	}

	public void removeDrawable(Drawable d) {
		drawables.remove(d);
		repaint();
	}

	public void addOverlay(Drawable d) { addDrawable(d); }

	public void removeOverlay(Drawable d) { removeDrawable(d); }

	public Iterator getDrawables() { return new ArrayList<>(drawables).iterator(); }

	public void addLayer(BackgroundLayer layer) { layers.add(layer); }

	/** Adds a listener that hears the view's property changes (such as a lens that follows it). */
	public void addListener(java.beans.PropertyChangeListener listener) { addPropertyChangeListener(listener); }

	public void refresh() { repaint(); }

	public void updateView() { repaint(); }

	public boolean isUpdating() { return updating; }

	// look of a lens view

	public Color getFrameColor() { return frameColor; }

	public void setFrameColor(Color c) { frameColor = c; }

	public Color getGridColor() { return gridColor; }

	public void setGridColor(Color c) { gridColor = c; }

	public Color getSelectionColor() { return selectionColor; }

	public void setSelectionColor(Color c) { selectionColor = c; }

	public Stroke getStroke() { return stroke; }

	public void setStroke(Stroke s) { stroke = s; }

	public int getMargin() { return margin; }

	public void setMargin(int m) { margin = m; }

	// modes

	/** Installs the mode: it gets the view's mouse events. */
	public void addMode(AbstractTool mode) {
		modes.add(mode);
		mode.setView(this);
		addMouseListener(mode);
		addMouseMotionListener(mode);
		addMouseWheelListener(mode);
	}

	public void removeMode(AbstractTool mode) {
		modes.remove(mode);
		removeMouseListener(mode);
		removeMouseMotionListener(mode);
		removeMouseWheelListener(mode);
	}

	public Iterator getViewModes() { return new ArrayList<>(modes).iterator(); }

	// hit tests

	/**
	 * The elements at the world point, of the kinds the mask names (hit-test bits); invisible ones
	 * only while the client property hitTestInvisibleElements is Boolean.TRUE.
	 */
	public HitSelection getHitsAt(double x, double y, int mask, boolean firstOnly) {
		int h = Boolean.TRUE.equals(getClientProperty("Graph2DView.hitTestInvisibleElements")) ? -1 : 1;
		return new HitSelection(graph, new app.util.FilterIterator(new IdFactory().create(graph, mask), new ElementStateFilter(graph, h, h, h, h)), x, y, firstOnly);
	}

	public HitSelection getGroupTestHits(double x, double y, int mask, boolean firstOnly) { return getHitsAt(x, y, mask, firstOnly); }

	public HitSelection pick(double x, double y, int mask, boolean firstOnly) { return getHitsAt(x, y, mask, firstOnly); }

	// host

	public Component getCanvas() { return this; }

	public Container getCanvasComponent() { return this; }

	public JComponent getComponent() { return this; }

	public Frame getFrame() {
		Component root = SwingUtilities.getRoot(this);
		return root instanceof Frame ? (Frame) root : null;
	}

	// autoscroll (java.awt.dnd.Autoscroll)

	/** The border, 20 pixels wide, in which a drag scrolls the view. */
	public java.awt.Insets getAutoscrollInsets() { return new java.awt.Insets(20, 20, 20, 20); }

	/** Scrolls the view so that the pointer location p (view pixels) lies inside the insets. */
	public void autoscroll(java.awt.Point p) {
		java.awt.Insets in = getAutoscrollInsets();
		int sx = p.x < in.left ? p.x - in.left : Math.max(0, p.x - (getWidth() - in.right));
		int sy = p.y < in.top ? p.y - in.top : Math.max(0, p.y - (getHeight() - in.bottom));
		if (sx != 0 || sy != 0) setViewPoint(viewX + sx / zoom, viewY + sy / zoom);
	}

	// fit-content toggle, navigation host and image export

	/** The world point at the upper left corner. */
	public java.awt.geom.Point2D getViewPoint() { return new java.awt.geom.Point2D.Double(viewX, viewY); }

	/**
	 * Sets zoom and view point together and reports them as "Zoom" and "ViewPoint" property
	 * changes. The change is applied at once: the view has no animation, so animated only asks.
	 */
	public void zoomTo(double zoom, java.awt.geom.Point2D viewPoint, boolean animated) {
		setScale(zoom);
		setViewPoint(viewPoint.getX(), viewPoint.getY());
	}

	/** Whether zoom changes are asked to animate (kept as the client property "GraphView.animate"). */
	public void setAnimate(boolean animate) { putClientProperty("GraphView.animate", animate); }

	public boolean isAnimate() { return Boolean.TRUE.equals(getClientProperty("GraphView.animate")); }

	/** Applies a zoom set with setZoom: repaints the view. */
	public void update() { repaint(); }

	/**
	 * Paints the view into an image of its size: the background layers set the pixels (so a
	 * translucent last layer leaves them translucent), then the graph and drawables are drawn over
	 * them in world coordinates.
	 */
	public void paintImage(Graphics2D g) {
		Graphics2D b = (Graphics2D) g.create();
		b.setComposite(java.awt.AlphaComposite.Src);
		for (BackgroundLayer layer : new ArrayList<>(layers)) layer.paint(b);
		b.dispose();
		Graphics2D w = (Graphics2D) g.create();
		w.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		w.transform(worldTransform());
		paintInto(w);
		w.dispose();
	}

	/**
	 * Repaints the part of the view that shows the world rectangle r (a java.awt.Rectangle still
	 * goes to JComponent's repaint in view pixels).
	 */
	public void repaint(Rectangle2D r) {
		int x = toViewX(r.getX()), y = toViewY(r.getY());
		repaint(x - 1, y - 1, toViewX(r.getMaxX()) - x + 2, toViewY(r.getMaxY()) - y + 2);
	}

	// scroll bars

	/** The view's scroll bars with the part of the graph they show, made on first use. */
	ScrollCanvas canvasOf() {
		ScrollCanvas c = (ScrollCanvas) getClientProperty(ScrollCanvas.class);
		if (c == null) {
			putClientProperty(ScrollCanvas.class, c = new ScrollCanvas(this));
			updateScrollBars();
		}
		return c;
	}

	public javax.swing.JScrollBar horizontalBar() { return canvasOf().horizontal; }

	public javax.swing.JScrollBar verticalBar() { return canvasOf().vertical; }

	/** Sets the scroll bars to the graph and the shown region; meanwhile the bars do not scroll the view. */
	void updateScrollBars() {
		boolean was = updating;
		updating = true;
		try {
			canvasOf().updateBars();
		} finally {
			updating = was;
		}
	}

	/** The graph shown (the name a tree-transfer mode uses). */
	public Graph getNode() { return graph; }
}
