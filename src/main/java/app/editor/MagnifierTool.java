package app.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import app.geom.Point;

/**
 * Implements an overlay magnification lens.
 */
public class MagnifierTool extends AbstractTool {

	private Magnifier lens;

	private GraphView lensConfig;
	
	private double zoomFactor = 2.0;
	
	private int lensSize = 100;

	private MouseWheelListener wheelListener;

	private MouseWheelListener[] savedWheelListeners;

	private boolean wheelEnabled = true;
		
    /**
     * Creates a new magnifier tool.
     */
    public MagnifierTool ( ) {
		super();
		this.setName("NAVIGATION_MAGNIFIER");
    }
    
    /**
     * Handles mouse movement.
     */
    public void mouseMoved ( double x, double y ) {
		showLensAt(x, y);
    }
    
    /**
     * Handles left-button mouse dragging.
     */
    public void mouseDraggedLeft ( double x, double y ) {
		showLensAt(x, y);
    }
    
    /**
     * Handles right-button mouse dragging.
     */
    public void mouseDraggedRight ( double x, double y ) {
		showLensAt(x, y);
    }
    
    /**
     * Handles mouse exit from the component area. If the lens is visible,
     * it is removed from the overlay.
     */
    public void mouseExited ( MouseEvent e ) {
    	// Leaving the component removes the lens; the next move creates a fresh one.
    	super.mouseExited(e);
		if (lens != null) {
			context.removeOverlay(lens);
			lens = null;
			graph().removeView(lensConfig);
			lensConfig = null;
			context.repaint();
		}
    }

    /**
     * Returns a new view configuration for magnifier lenses.
     */
    protected GraphView createLensConfig () {
    	GraphView lensConfig = new GraphView(graph());
    	lensConfig.setGridColor(context.getGridColor());
    	lensConfig.setSelectionColor(context.getSelectionColor());
    	lensConfig.setFrameColor(context.getFrameColor());
    	lensConfig.setStroke(context.getStroke());
    	lensConfig.setScale(context.getMinimumZoom());
    	lensConfig.setMargin(context.getMargin());
    	lensConfig.setScale(0.0);
    	lensConfig.setSize(21, 31);
    	lensConfig.addListener(new LensListener(lensConfig, context));
		return lensConfig;
    }

    /**
     * Toggles display of the lens.
     */
    public void toggleLens ( boolean show ) {
		boolean _debug = Cell.trace;

    	// Showing the lens takes over the wheel: existing listeners are saved and removed so only
    	// the interceptor receives wheel events.
    	if (show) {
			JComponent component = context.getComponent();
			if (wheelEnabled) {
				savedWheelListeners = component.getMouseWheelListeners();
				for (int i = 0; i < savedWheelListeners.length; ++i) {
					component.removeMouseWheelListener(savedWheelListeners[i]);
					if (_debug) { break; }
				}
				wheelListener = new WheelInterceptor(this);
				component.addMouseWheelListener(wheelListener);
    		}
			this.setTracking(true);
			if (_debug) {
			}
			else {
				return;
			}
		}
		// Hiding restores the saved listeners. With wheelEnabled set, this must follow a call that
		// showed the lens, and wheelEnabled must not change in between.
		this.setTracking(false);
		context.removeOverlay(lens);
		lens = null;
		graph().removeView(lensConfig);
		lensConfig = null;
		JComponent component = context.getComponent();
		if (wheelEnabled) {
			if (wheelListener != null) {
				component.removeMouseWheelListener(wheelListener);
				wheelListener = null;
			}
			for (int i = 0; i < savedWheelListeners.length; ++i) {
				component.addMouseWheelListener(savedWheelListeners[i]);
				if (_debug) { return; }
			}
		}
		context.repaint();
    }
    
	private void showLensAt ( double x, double y ) {
	
		// setup
		if (!this.isTracking()) {
			this.setTracking(true);
		}
		
		// create new Lens
		if (lens == null) {
			lensConfig = createLensConfig();
			lens = new Magnifier(this, lensConfig);
			lens.setZoom(zoomFactor);
			lens.setRadius(lensSize);
			context.addOverlay(lens);
			lens.setCenter(new Point(x, y));
		}
		
		// compute repaint area.
		Rectangle2D r = lens.computeFrame();
		lens.setCenter(new Point(x, y));
		r.add(lens.computeFrame());
		
		// enlarge the area by a small margin
		double off = 5.0 / context.getZoom();
		r.setFrame(
			  r.getX() - off
			, r.getY() - off
			, r.getWidth() + 2.0 * off
			, r.getHeight() + 2.0 * off
		);
		context.repaint(r);
    }
    
    /**
     * Sets the magnification factor.
     */
    public void setZoomFactor ( double zoomFactor ) {
		if (this.zoomFactor != zoomFactor) {
			this.zoomFactor = zoomFactor;
			if (lens != null) {
				lens.setZoom(zoomFactor);
				context.repaint();
			}
		}
    }
    
    /**
     * Returns the magnification factor.
     */
    public double getZoomFactor () {
		return zoomFactor;
    }
    
    /**
     * Sets the size of the magnifier lens.
     */
    public void setLensSize ( int lensSize ) {
		if (lensSize != this.lensSize) {
			this.lensSize = lensSize;
			if (lens != null) {
				lens.setRadius(this.lensSize);
				context.repaint();
			}
		}
    }
    
    /**
     * Returns the size of the magnifier lens.
     */
    public int getLensSize () {
		return lensSize;
    }

    /**
     * Handles mouse wheel events. If the
     * <code>CTRL</code> modifier is active, the mouse wheel is interpreted as
     * a request to resize the lens. Else, the magnification factor is adjusted. 
     */
    public void mouseWheelMoved ( MouseWheelEvent e ) {
		boolean _debug = Cell.trace;
	
		int d = 0;
	
		// Block scrolls count by rotation and unit scrolls by units, so one notch may give d above
		// 1.
		if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL)
			d = e.getWheelRotation();
		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			d = e.getUnitsToScroll();
		}
	
		if (d != 0) {
			// Without CTRL the wheel changes magnification; with CTRL it changes the lens size.
			if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0) {
				setZoomFactor(adjustZoom(zoomFactor, d));
				if (_debug) {
				}
				else {
					return;
				}
			}
			setLensSize(adjustSize(lensSize, d));
		}
    }
    
    /**
     * Computes a significant lens size.
     */
    protected int adjustSize ( int lensSize, int d ) {
		// Steps of 10 per unit, never below 10: size 100 with d = 3 gives 130, and with d = -12
		// gives 10.
		int stepSize = 10;
		if (d == 0) return lensSize;
		
		// lens radius
		int newSize = lensSize + (d * stepSize);
		return Math.max(stepSize, newSize);
    }
    
    /**
     * Computes a significant zoom factor.
     */
    protected double adjustZoom ( double zoom, int d ) {
		// One step per call whatever the size of d; positive d zooms out. Never below 1.0: 2.0
		// goes to 1.6, 1.28, 1.024, then 1.0.
		if (d == 0) return zoom;
		if (d > 0)
			zoom /= 1.250;
		else {
			zoom *= 1.250;
		}
		return Math.max(1.0, zoom);
    }

    /**
     * Returns <em>true</em> to store initial mouse wheel listener and disable it.
     */
    public boolean isWheelEnabled () {
    	return wheelEnabled;
    }

    /**
     * Sets whether to store initial mouse wheel listener and disable it.
     */
    public void setWheelEnabled ( boolean wheelEnabled ) {
    	this.wheelEnabled = wheelEnabled;
    }
    
    /**
     * Returns the current magnifier lens or <em>null</em>.
     */
    static Magnifier lensOf ( MagnifierTool t ) {
    	return t.lens;
    }
}
