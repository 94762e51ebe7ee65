package app.editor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Scrolls the presentation component.
 */
public class AutoScroller extends AbstractTool {

    /**
     * The <em>Timer</em> instance which regularly activates
     * the autoscrolling.
     */
    private javax.swing.Timer scrollTimer;

    /** The autoscroll task. */
    private AutoScrollTask scrollTask;

    /** Shared autoscroll state flag. */
    private static boolean active = false;
    
    /**
     * Creates a new autoscroller.
     */
    public AutoScroller ( ) {
		super();
		setRunning(false);	
		scrollTask = new AutoScrollTask(this);
    }

    /** 
     * Gets the autoscrolling target.
     */
    Autoscroll autoscrollTarget () {
		return (Autoscroll)context.getComponent();
    }

    /**
     * Releases the autoscroller.
     */
    public void release () {
		if (context != null) {
			context = null;
			scrollTask = null;
		}
		
		if (scrollTimer != null) {
			scrollTimer.stop();
			scrollTimer = null;
		}
    }

    /**
     * Starts or stops auto-scrolling by the given offsets.
     */
    public void startAutoScroll ( int dx, int dy, MouseEvent e ) {
		// After release the task is gone and every call is ignored.
		if (scrollTask == null) return;
		boolean scroll = (dx != 0 || dy != 0);
		// Offsets and event are stored on the task even while the timer is already running, so
		// later drags change the scroll without restarting it.
		scrollTask.dx = dx;
		scrollTask.dy = dy;
		scrollTask.event = e;
		if (scroll) {
			if (scrollTimer == null) {
				// Created once on demand: the first tick comes after 200 ms, then every 100 ms,
				// with coalescing off so queued ticks are not merged.
				scrollTimer = new javax.swing.Timer(100, scrollTask);
				scrollTimer.setCoalesce(false);
				scrollTimer.setInitialDelay(200);
			}
			if (scrollTimer.isRunning()) return;
			scrollTimer.restart();
			if (Cell.trace) {
			}
			else {
				return;
			}
		}
		// Zero offsets stop a running timer; the timer itself is kept for reuse.
		if (!scroll && scrollTimer != null && scrollTimer.isRunning()) {
			scrollTimer.stop();
		}
    }

    /**
     * Stops auto-scrolling.
     */
    public void mouseExited ( MouseEvent e ) {
		startAutoScroll(0, 0, null);
    }
	
    /**
     * Stops auto-scrolling.
     */
    public void mouseClicked ( MouseEvent e ) {
		startAutoScroll(0, 0, null);
    }
	
    /**
     * Stops auto-scrolling.
     */
    public void mousePressed ( MouseEvent e ) {
		startAutoScroll(0, 0, null);
    }
	
    /**
     * Stops auto-scrolling.
     */
    public void mouseReleased ( MouseEvent e ) {
		startAutoScroll(0, 0, null);
    }
	
    /**
     * Starts auto-scrolling.
     */
    public void mouseDragged ( MouseEvent e ) {
		boolean _debug = Cell.trace;
		
		// get geometry
		int dx = 0, dy = 0;
		int x = e.getX(), y = e.getY();
		Dimension sz = context.getSize();
		Insets ins = autoscrollTarget().getAutoscrollInsets();
		
		// determine direction of autoscrolling
		if (x < ins.left) {
			dx = x - ins.left;
		}
		else if (x > sz.width - ins.right) {
			dx = x - (sz.width - ins.right);
		}
		if (y < ins.top) {
			dy = y - ins.top;
			if (_debug) {
			}
			else {
				startAutoScroll(dx, dy, e);
				return;
			}
		}
		if (y > sz.height - ins.bottom) {
			dy = y - (sz.height - ins.bottom);
		}

		// perform autoscrolling
		startAutoScroll(dx, dy, e);
    }

    /**
     * Returns the shared autoscroll flag.
     */
    static boolean isScrollActive () {
    	return active;
    }

    /**
     * Sets the shared autoscroll flag.
     */
    static boolean setActive ( boolean value ) {
    	return active = value;
    }
}
