/*
 * Node cell that, after its own painting, draws a scaled-down graph inside its bounds: an
 * explicitly set graph or, if none, the nested graph the model reports for the node. Flags decide
 * whether that overview is drawn, clipped to the node area and scaled to fit it. paintOverview
 * shrinks the area for a side label, moves the origin to the area's centre, optionally scales,
 * then paints nodes and edges at full or coarse detail depending on the effective scale, finally
 * restoring clip and transform. Copying keeps the graph and flags; streaming keeps only the flags.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.layout.Model;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.io.format.StreamFailure;

public class OverviewRenderer extends BaseCell {

    private Graph overviewGraph;
    private boolean overviewEnabled;
    private boolean clipEnabled;
    private boolean fitToViewport;

    public OverviewRenderer() {
        super();
        initDefaults();
    }

    /**
     * From another OverviewRenderer the graph reference is shared and the three flags copied; any
     * other cell gets the defaults.
     */
    public OverviewRenderer(Cell layout) {
        super(layout);
        if (layout instanceof OverviewRenderer) {
            final OverviewRenderer p = (OverviewRenderer) layout;
            overviewGraph = p.overviewGraph;
            overviewEnabled = p.overviewEnabled;
            clipEnabled = p.clipEnabled;
            fitToViewport = p.fitToViewport;
        } else {
            initDefaults();
        }
    }

    private void initDefaults() {
        overviewEnabled = true;
        clipEnabled = false;
        fitToViewport = true;
    }

    public void setClipEnabled(boolean value) {
        clipEnabled = value;
    }

    public void setFitToViewport(boolean value) {
        fitToViewport = value;
    }

    public boolean isFitToViewport() {
        return fitToViewport;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    public void setOverviewEnabled(boolean value) {
        if (value != overviewEnabled) {
            overviewEnabled = value;
        }
    }

    public boolean isOverviewEnabled() {
        return overviewEnabled;
    }

    public void setOverviewGraph(final Graph overviewGraph) {
        this.overviewGraph = overviewGraph;
    }

    public Graph getOverviewGraph() {
        try {
            if (overviewGraph != null) {
                return overviewGraph;
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            // Any exception while asking the model for the nested graph yields null, which makes
            // paintOverview skip drawing.
            return (Graph) Model.of((Graph) getNode().getGraph()).getNestedGraph(getNode());
        } catch (Exception ignored1) {
        }
        return null;
    }

    protected void paintNode(Graphics2D g) {
        super.paintNode(g);
        if (isOverviewEnabled()) {
            paintOverview(g);
        }
    }

    public void paintCoarse(Graphics2D gfx) {
        if (isHidden()) {
            return;
        }

        super.paintCoarse(gfx);
        if (isOverviewEnabled()) {
            Double scaleObj = (Double) gfx.getRenderingHint(RenderHints.SCALE);
            // With no SCALE hint the scale counts as infinite, and coarse painting skips the
            // overview.
            double scale = (scaleObj == null) ? Double.MAX_VALUE : scaleObj;
            if (scale < Double.MAX_VALUE) {
                paintOverview(gfx);
            }
        }
    }

    protected void paintOverview(Graphics2D gfx) {
        Graph overviewGraph = getOverviewGraph();
        if (overviewGraph == null) {
            return;
        }

        // w is derived from the node height and h from its width, so w is the vertical extent and
        // h the horizontal one: a 100 wide, 60 high node gives h = 80, w = 40.
        double insets = 10;
        double ox = getCenterX();
        double oy = getCenterY();
        double w = getHeight() - insets * 2;
        double h = getWidth() - insets * 2;

        NodeLabel slc = getMainLabel();
        // Only label model type 1 changes the area. Positions BOTTOM and TOP take the label height
        // from w and move the centre vertically by half of it; LEFT and RIGHT take the label width
        // from h and move the centre horizontally.
        switch (slc.getModelType()) {
            case 1:
                switch (slc.getPosition()) {
                    case NodeLabel.BOTTOM:
                        w -= slc.getHeight();
                        oy -= slc.getHeight() / 2.0d;
                        break;
                    case NodeLabel.TOP:
                        w -= slc.getHeight();
                        oy += slc.getHeight() / 2.0d;
                        break;
                    case NodeLabel.LEFT:
                        h -= slc.getWidth();
                        ox += slc.getWidth() / 2.0d;
                        break;
                    case NodeLabel.RIGHT:
                        h -= slc.getWidth();
                        ox -= slc.getWidth() / 2.0d;
                        break;
                }
                break;
            default:
                break;
        }

        // Areas of 5 units or less in either direction are not drawn; a 20 high node leaves w = 0.
        if (h <= 5 || w <= 5) {
            return;
        }
        double scale = 1;
        Shape clipObj = null;
        AffineTransform oldTransform = gfx.getTransform();
        if (isClipEnabled()) {
            clipObj = gfx.getClip();
            // The clip is the drawing area: h wide and w high around the (label-shifted) centre.
            gfx.clip(new Rectangle2D.Double(ox - h / 2, oy - w / 2, h, w));
        }
        // The origin now sits at the area's centre, which also places the graph there when fitting
        // is off.
        gfx.translate(ox, oy);
        if (isFitToViewport()) {
            Rectangle r = overviewGraph.getBoundingBox();
            // Uniform scale so the bounding box fits both ways: h = 80, w = 40 and a 400 by 100
            // box give min(0.2, 0.4) = 0.2; the next translate centres the box on the origin.
            scale = Math.min(h / r.getWidth(), w / r.getHeight());
            gfx.scale(scale, scale);
            gfx.translate(-r.getCenterX(), -r.getCenterY());
        }

        // full painting above the scale threshold, coarse painting down to a quarter of it
        Double scaleObj = (Double) gfx.getRenderingHint(RenderHints.SCALE);
        // Example: hint 0.5, fit scale 0.2 and view scale 1 give 0.2, too small for full painting,
        // but 4 times 0.2 = 0.8 passes, so coarse painting runs; at 0.1 nothing is drawn.
        double currentScale = scale * oldTransform.getScaleX();
        if (scaleObj == null || currentScale > scaleObj) {
            // Nodes are painted before edges in both branches, so edges end up on top.
            NodeCursor nli = overviewGraph.nodes();
            while (nli.ok()) {
                overviewGraph.getCell(nli.node()).paint(gfx);
                nli.next();
            }

            EdgeCursor ei = overviewGraph.edges();
            while (ei.ok()) {
                overviewGraph.getHolder(ei.edge()).paint(gfx);
                ei.next();
            }
        } else if (4 * currentScale > scaleObj) {
            NodeCursor nli = overviewGraph.nodes();
            while (nli.ok()) {
                overviewGraph.getCell(nli.node()).paintCoarse(gfx);
                nli.next();
            }

            EdgeCursor ei = overviewGraph.edges();
            while (ei.ok()) {
                overviewGraph.getHolder(ei.edge()).paintCoarse(gfx);
                ei.next();
            }
        }

        // The early return above happens before clip or transform change, so restoring only here
        // is enough.
        if (isClipEnabled()) {
            gfx.setClip(clipObj);
        }
        gfx.setTransform(oldTransform);
    }

    public Cell copy(Cell layout) {
        return new OverviewRenderer(layout);
    }

    public void write(ObjectOutputStream oos) throws IOException {
        // Version byte 0 leads the base cell data and three flags; the overview graph is not
        // written.
        oos.writeByte(0);
        super.write(oos);
        oos.writeBoolean(overviewEnabled);
        oos.writeBoolean(clipEnabled);
        oos.writeBoolean(fitToViewport);
    }

    public void read(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Only version 0 is accepted, reading fields in write order; anything else throws
        // StreamFailure, and the overview graph is left unchanged.
        switch (ois.readByte()) {
            case 0:
                super.read(ois);
                overviewEnabled = ois.readBoolean();
                clipEnabled = ois.readBoolean();
                fitToViewport = ois.readBoolean();
                return;
            default:
                throw new StreamFailure();
        }
    }
}
