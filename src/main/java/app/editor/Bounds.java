/*
 * Holds an axis-aligned rectangle as four doubles, with every border inclusive, and clamps or
 * tests points against it. The no-argument constructor spans all finite doubles, so clampPoint
 * leaves finite points as they are and contains accepts them. setX and setY collapse one axis to a
 * single value.
 */
package app.editor;

import java.awt.geom.Point2D;

/**
 * describes rectangular bounds in 2D space. All borders are
 * meant to be inclusive.
 */
class Bounds
{
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    public Bounds()
    {
        // Uses -Double.MAX_VALUE for the minimums because Double.MIN_VALUE is the smallest
        // positive double, not the most negative one.
        this(-Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public Bounds(double minX, double maxX, double minY, double maxY)
    {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public double getMinX()
    {
        return minX;
    }

    public void setMinX(double minX)
    {
        this.minX = minX;
    }

    public double getMaxX()
    {
        return maxX;
    }

    public void setMaxX(double maxX)
    {
        this.maxX = maxX;
    }

    public double getMinY()
    {
        return minY;
    }

    public void setMinY(double minY)
    {
        this.minY = minY;
    }

    public double getMaxY()
    {
        return maxY;
    }

    public void setMaxY(double maxY)
    {
        this.maxY = maxY;
    }

    /**
     * Changes the passed point in place. On each axis the maximum is checked before the minimum,
     * so if min exceeds max the point ends at min. With x and y in [0,10], the point (15,-3)
     * becomes (10,0). NaN coordinates fail every comparison and stay unchanged.
     */
    public void clampPoint(Point2D point)
    {
        if(point.getX() > getMaxX())
        {
            point.setLocation(getMaxX(), point.getY());
        }
        if(point.getX() < getMinX())
        {
            point.setLocation(getMinX(), point.getY());
        }
        if(point.getY() > getMaxY())
        {
            point.setLocation(point.getX(), getMaxY());
        }
        if(point.getY() < getMinY())
        {
            point.setLocation(point.getX(), getMinY());
        }
    }

    /**
     * After setX(5), clampPoint moves (2,7) to (5,7) when 7 lies within the y range.
     */
    public void setX(double x)
    {
        setMinX(x);
        setMaxX(x);
    }

    public void setY(double y)
    {
        setMinY(y);
        setMaxY(y);
    }

    /**
     * Both ends count, so contains(10,0) is true for [0,10]x[0,10].
     */
    boolean contains(double px, double py)
    {
        return getMinX() <= px && px <= getMaxX()
          && getMinY() <= py && py <= getMaxY();
    }
}
