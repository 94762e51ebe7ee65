package app.editor;

import app.geom.Placement;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Every call goes to one private GraphRendererImpl per renderer, so enabled state and bounds logic
 * live there.
 */
public class DelegatingGraphRenderer implements NodeStyleFactory, ConfigStore, BoundsUpdater {

    private final GraphRendererImpl delegate = new GraphRendererImpl();

    public void applyBounds(ClassRefs hit, Rectangle2D bounds) {
        this.delegate.applyBounds(hit, bounds);
    }

    public void paint(ClassRefs node, Graphics2D g) {
        this.delegate.paint(node, g);
    }

    public void paintAt(ClassRefs node, Graphics2D g, double x, double y, double w, double h) {
        this.delegate.paintAt(node, g, x, y, w, h);
    }

    public void paintSimpleAt(ClassRefs node, Graphics2D g, double x, double y, double w, double h) {
        this.delegate.paintSimpleAt(node, g, x, y, w, h);
    }

    public Placement getOuterPlacement(ClassRefs hit) {
        return this.delegate.getOuterPlacement(hit);
    }

    public Placement getInnerPlacement(ClassRefs hit) {
        return this.delegate.getInnerPlacement(hit);
    }

    public void measure(ClassRefs input, FontRenderContext frc) {
        this.delegate.measure(input, frc);
    }

    public boolean contains(ClassRefs n, double x, double y) {
        return this.delegate.contains(n, x, y);
    }

    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    public void setEnabled(boolean on) {
        this.delegate.setEnabled(on);
    }
}
