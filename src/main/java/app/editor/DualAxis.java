/*
 * Keeps a horizontal and a vertical Axis, each built from one coordinate of a component center and
 * of a point, plus an active flag that starts true and can only be cleared. update moves just one
 * axis, picked by a direction byte.
 */
package app.editor;

import app.geom.Point;

final class DualAxis
{
    final Axis horizontal;
    final Axis vertical;
    private boolean active;
    
    DualAxis(Point componentCenter, double x, double y)
    {
        //initialize axis
        horizontal = new Axis(this, componentCenter.getX(), x);
        vertical = new Axis(this, componentCenter.getY(), y);
        //mark axis active
        this.active = true;
    }
    
    boolean getActive()
    {
        return active;
    }
    
    void deactivate()
    {
        this.active = false;
    }
    
    /**
     * Direction 0 sets only the vertical axis to y and direction 1 only the horizontal axis to x.
     * The other coordinate is ignored, and any other byte changes nothing.
     */
    void update(double x, double y, byte direction)
    {
        //retrieve state
        switch(direction)
        {
            case 0:
            {
                //update vertical orientation
                vertical.setValue(y);
                break;
            }
            case 1:
            {
                //update horizontal orientation
                horizontal.setValue(x);
                break;
            }
        }
    }
    
    
    
}
