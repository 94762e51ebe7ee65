/*
 * Passes each label renderer, label measurer and bounds updater call unchanged to one
 * LabelRendererImpl held by the instance. Painting, measuring, hit testing, placements and the
 * enabled flag therefore all come from that delegate's state.
 */
package app.editor;

import app.geom.Placement;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Every call goes to one private LabelRendererImpl per renderer, so enabled state and bounds logic
 * live there.
 */
public class DelegatingLabelRenderer implements LabelRenderer, LabelMeasurer, BoundsUpdater {

    /**
     * Created with the renderer and never replaced or exposed, so each renderer keeps its own
     * enabled flag and bounds state.
     */
    private final LabelRendererImpl delegate = new LabelRendererImpl();

    public void applyBounds(AbstractLabel hit, Rectangle2D bounds) {
        this.delegate.applyBounds(hit, bounds);
    }

    public void paint(AbstractLabel node, Graphics2D g) {
        this.delegate.paint(node, g);
    }

    public void paintAt(AbstractLabel node, Graphics2D g, double x, double y, double w, double h) {
        this.delegate.paintAt(node, g, x, y, w, h);
    }

    public void paintSimpleAt(AbstractLabel node, Graphics2D g, double x, double y, double w, double h) {
        this.delegate.paintSimpleAt(node, g, x, y, w, h);
    }

    public Placement getOuterPlacement(AbstractLabel hit) {
        return this.delegate.getOuterPlacement(hit);
    }

    public Placement getInnerPlacement(AbstractLabel hit) {
        return this.delegate.getInnerPlacement(hit);
    }

    public void measure(AbstractLabel input, FontRenderContext frc) {
        this.delegate.measure(input, frc);
    }

    public boolean contains(AbstractLabel n, double x, double y) {
        return this.delegate.contains(n, x, y);
    }

    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    /**
     * Only flips the delegate's flag; what a disabled label does when painted or hit is decided in
     * LabelRendererImpl.
     */
    public void setEnabled(boolean on) {
        this.delegate.setEnabled(on);
    }
}
