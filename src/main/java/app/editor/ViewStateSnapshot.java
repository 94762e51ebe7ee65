/*
 * Records a cell's position at construction. resetView moves the cell to the origin and selects
 * it, and restoreView moves it back to the recorded coordinates.
 */
package app.editor;

final class ViewStateSnapshot implements app.util.Reversible, Snapshotable
{
    private final double savedX;

    private final double savedY;

    private final Cell target;

    private final ZoomController zoom;

    ViewStateSnapshot(ZoomController factory, Cell cell)
    {
        zoom = factory;
        savedX = cell.getX();
        savedY = cell.getY();
        target = cell;
    }

    public double getSavedX()
    {
        return savedX;
    }

    public double getSavedY()
    {
        return savedY;
    }

    public void resetView()
    {
        target.moveTo(0, 0);
        target.setSelected(true);
    }

    public void restoreView()
    {
        // Uses the values fixed at construction, so moves made after the snapshot are discarded
        // and repeated restores give the same position.
        target.moveTo(savedX, savedY);
    }
}
