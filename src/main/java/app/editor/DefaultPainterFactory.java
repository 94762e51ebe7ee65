/*
 * Concrete painter factory: each create call builds a new painter around the given model, while
 * getDefaultPainter returns one cached instance per factory.
 */
package app.editor;

class DefaultPainterFactory extends PainterFactory {
  private final PainterCache painter = new PainterCache();

  DefaultPainterFactory() {
    super(null);
  }

  Snapshotable createNodePainter(EdgeLabelLayoutHolder pm) {
    return new NodePainter(pm);
  }

  Snapshotable createEdgePainter(EdgeLabelLayoutHolder em, EdgeLabelLayoutHolder esm) {
    return new EdgePainter(em, esm);
  }

  Snapshotable createGraphPainter(Cell gm) {
    return new GraphPainter(gm);
  }

  Snapshotable getDefaultPainter() {
    return painter;
  }
}
