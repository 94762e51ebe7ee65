/*
 * Forwards offset and scale to a Cell that setTarget can replace, so one holder can be pointed at
 * a different cell. A null target makes setOffset and setScale throw NullPointerException.
 */
package app.editor;

final class TargetHolder implements app.util.OffsetScaleTarget
{
    private Cell target;

    public TargetHolder(Cell target)
    {
        this.target = target;
    }

    public void setOffset(double offset)
    {
        target.setOffset(offset);
    }

    public void setScale(double scale)
    {
        target.setScale(scale);
    }

    /**
     * @return the target
     */
    public Cell getTarget()
    {
        return target;
    }

    /**
     * @param target
     *            the target to set
     */
    public void setTarget(Cell target)
    {
        this.target = target;
    }
}
