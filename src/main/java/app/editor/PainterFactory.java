/*
 * Abstract source of node, edge and graph painters plus a default painter; subclasses construct it
 * through the tag constructor, whose argument is ignored.
 */
package app.editor;

public abstract class PainterFactory {

  private PainterFactory() {
    super();
  }

  abstract Snapshotable createNodePainter(EdgeLabelLayoutHolder pm);

  abstract Snapshotable createEdgePainter(EdgeLabelLayoutHolder em, EdgeLabelLayoutHolder esm);

  abstract Snapshotable createGraphPainter(Cell gm);

  abstract Snapshotable getDefaultPainter();

  PainterFactory(AccessMarker tag) {
    this();
  }
}
