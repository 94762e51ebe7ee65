/*
 * Adds horizontal equal-spacing snap lines for a pair of nodes that do not overlap horizontally.
 * Lines mark the centre of the gap between the nodes, positions that would repeat that gap beyond
 * either node, and centre-based counterparts. The lines are appended to the two shared collections
 * given at construction. Segment and node lines are each produced only when the settings enable
 * them.
 */
package app.editor;

import java.util.Collection;

class SnapLineCollector extends AbstractSnapLineCollector {
  private final Graph graph;
  private final Collection fixedNodeSnapLines;
  private final Collection fixedSegmentSnapLines;
  private final SnapSettings settings;

  SnapLineCollector(SnapSettings settings, Graph graph, Collection fixedNodeSnapLines, Collection fixedSegmentSnapLines) {
    this.settings = settings;
    this.graph = graph;
    this.fixedNodeSnapLines = fixedNodeSnapLines;
    this.fixedSegmentSnapLines = fixedSegmentSnapLines;
  }

  protected void addSnapLines(app.graph.Node2 source, app.graph.Node2 target, boolean forResize, double minX, double maxX) {
    boolean limit = GraphElement.enabled;
    // A range narrower than 10 adds nothing; for example, minX 0 and maxX 8 returns at once.
    if (maxX - minX < 10.0) {
      return;
    }
    GraphElement se = this.graph.getElement(source);
    double x1 = se.getX();
    double xr1 = x1 + se.getWidth();
    double cx1 = 0.5 * (x1 + xr1);

    GraphElement te = this.graph.getElement(target);
    double x2 = te.getX();
    double xr2 = x2 + te.getWidth();

    double y = Math.min(se.getY(), te.getY());
    double yr = Math.max(se.getY() + se.getHeight(), te.getY() + te.getHeight());
    // The vertical extent is the union of both nodes widened by the margin. Example: source y 0 to
    // 20, target y 10 to 50 and margin 5 give -5 to 55.
    double minY = y - SnapSettings.getMargin(this.settings);
    double maxY = yr + SnapSettings.getMargin(this.settings);

    // y and yr are reused for the vertical overlap of the two nodes, whose midpoint becomes yMid;
    // the example above gives 10 to 20 and yMid 15.
    y = Math.max(se.getY(), te.getY());
    yr = Math.min(se.getY() + se.getHeight(), te.getY() + te.getHeight());
    Object sourceTag = app.snap.ItemSnapper.tagFor(source, forResize ? Boolean.TRUE : Boolean.FALSE);
    Object targetTag = app.snap.ItemSnapper.tagFor(target, forResize ? Boolean.TRUE : Boolean.FALSE);
    Object edgeTag;
    if (source.getIndex() < target.getIndex()) {
      edgeTag = app.snap.ItemSnapper.tagFor(source, target, forResize ? Boolean.TRUE : Boolean.FALSE);
      if (limit)
        edgeTag = app.snap.ItemSnapper.tagFor(target, source, forResize ? Boolean.TRUE : Boolean.FALSE);
    }
    else
      edgeTag = app.snap.ItemSnapper.tagFor(target, source, forResize ? Boolean.TRUE : Boolean.FALSE);

    double yMid = 0.5 * (y + yr);
    // Source lies wholly left of target. Example: source x 0 to 20, target 50 to 70. The gap is 30
    // with its centre at 35, and the repeated-gap lines fall at 100 and -30. The node centres are
    // 10 and 60, so the centre lines fall at 110, -40 and 35.
    if (xr1 < x2) {
      if (SnapSettings.isSegmentSnapEnabled(this.settings)) {
        SnapLine leftEdgeCenter = new SnapLine((byte)1, (byte)16, new app.geom.Point(0.5 * (xr1 + x2), yMid), minY, maxY, edgeTag, 1.0D, xr1, x2);

        // The gap-centre line is added to both collections, while the other lines go only into the
        // node collection.
        this.fixedNodeSnapLines.add(leftEdgeCenter);
        this.fixedSegmentSnapLines.add(leftEdgeCenter);

        this.fixedNodeSnapLines.add(new SegmentSnapLine((byte)1, (byte)4, new app.geom.Point(xr2 + (x2 - xr1), yMid), minY, maxY, targetTag, 0.5D, x2, xr1, xr2));

        this.fixedNodeSnapLines.add(new SegmentSnapLine((byte)1, (byte)8, new app.geom.Point(x1 - (x2 - xr1), yMid), minY, maxY, sourceTag, 0.5D, x2, xr1, x1));
      }

      if (!(SnapSettings.isNodeSnapEnabled(this.settings))) return;

      double cx2 = 0.5 * (x2 + xr2);
      this.fixedNodeSnapLines.add(new NodeSnapLine((byte)1, (byte)16, new app.geom.Point(cx2 + cx2 - cx1, yMid), minY, maxY, targetTag, 0.1D));

      this.fixedNodeSnapLines.add(new NodeSnapLine((byte)1, (byte)16, new app.geom.Point(cx1 - (cx2 - cx1), yMid), minY, maxY, sourceTag, 0.1D));

      this.fixedNodeSnapLines.add(new NodeSnapLine((byte)1, (byte)16, new app.geom.Point(0.5 * (cx1 + cx2), yMid), minY, maxY, edgeTag, 0.25D));

      if (!(limit)) return;
    }

    // Mirror case with the target wholly left of the source. The source and target roles are
    // swapped in every position and tag.
    if (xr2 < x1) {
      if (SnapSettings.isSegmentSnapEnabled(this.settings)) {
        SnapLine rightEdgeCenter = new SnapLine((byte)1, (byte)16, new app.geom.Point(0.5 * (xr2 + x1), yMid), minY, maxY, edgeTag, 1.0D, xr2, x1);

        this.fixedNodeSnapLines.add(rightEdgeCenter);
        this.fixedSegmentSnapLines.add(rightEdgeCenter);

        this.fixedNodeSnapLines.add(new SegmentSnapLine((byte)1, (byte)4, new app.geom.Point(xr1 + (x1 - xr2), yMid), minY, maxY, sourceTag, 0.5D, x1, xr2, xr1));

        this.fixedNodeSnapLines.add(new SegmentSnapLine((byte)1, (byte)8, new app.geom.Point(x2 - (x1 - xr2), yMid), minY, maxY, targetTag, 0.5D, x1, xr2, x2));
      }

      if (SnapSettings.isNodeSnapEnabled(this.settings)) {
        double cx2 = 0.5 * (x2 + xr2);
        this.fixedNodeSnapLines.add(new NodeSnapLine((byte)1, (byte)16, new app.geom.Point(cx1 + cx1 - cx2, yMid), minY, maxY, sourceTag, 0.1D));

        this.fixedNodeSnapLines.add(new NodeSnapLine((byte)1, (byte)16, new app.geom.Point(cx2 - (cx1 - cx2), yMid), minY, maxY, targetTag, 0.1D));

        this.fixedNodeSnapLines.add(new NodeSnapLine((byte)1, (byte)16, new app.geom.Point(0.5 * (cx1 + cx2), yMid), minY, maxY, edgeTag, 0.25D));
      }
    }
  }
}
