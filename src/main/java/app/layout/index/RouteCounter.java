/*
 * Holds four integer terms and combines them into a single extent; the static helpers set the
 * terms or draw successive counter values.
 */
package app.layout.index;

class RouteCounter
{
    private int base;
    private int offset;
    private int counter;
    private int weight;

    private RouteCounter()
    {
        // ... counter starts at 0 ...
    }

    public int totalExtent()
    {
        // Example: base 20, offset 5, counter 3 and weight 1 give 20 - 5 + 3 + 8 = 26.
        return base - offset + counter + 8 * weight;
    }

    RouteCounter(RouterMarker marker)
    {
        this();
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    static int setBase(RouteCounter c, int p)
    {
        c.base = p;
        return p;
    }

    static int setOffset(RouteCounter c, int p)
    {
        c.offset = p;
        return p;
    }

    /**
     * Returns the current value and then increments it, so the first call yields 0.
     */
    static int nextCounter(RouteCounter c)
    {
        return c.counter++;
    }
}
