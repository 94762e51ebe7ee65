package app.editor;

/**
 * intended to create a new hit selection object.
 */
public interface ShapeFactory
{
    /**
     * Builds a HitSelection at the point x, y.
     */
    public HitSelection createShape(
            double x,
            double y,
            int num,
            boolean secondary);
}
