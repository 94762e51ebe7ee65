/*
 * Declares placement operations on the bends of an edge realizer; each takes the realizer, and all
 * but placeCount also take its bend list.
 */
package app.editor;

public interface BendHandler {
  public int placeCount(EdgeLabelLayoutHolder hel);


  public void placeWithOffsets(EdgeLabelLayoutHolder edgeLabelLayoutHolder, BendPointList node, BendPoint q, BendPoint anchor1, int i);


  public BendPoint placeAt(EdgeLabelLayoutHolder hel, BendPointList node, BendPoint position);


  public BendPoint placeScaled(EdgeLabelLayoutHolder hel, BendPointList node, double scaleX, double scaleY, BendPoint from, int idx);


  public BendPoint placeSized(EdgeLabelLayoutHolder hel, BendPointList node, double wLabel, double hLabel);


  public void placeRelative(EdgeLabelLayoutHolder hel, BendPointList node, BendPoint position, double gdx, double gdy);
}
