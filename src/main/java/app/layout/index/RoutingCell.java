/*
 * Stores a fixed rectangle and layer, an id taken from a static counter, a key/value map for
 * per-cell data, and package-private CellInfo and cell-map slots that other code sets. The edge
 * getters derive the maximum coordinates as position plus size, and getSide turns one side of the
 * rectangle into a Track.
 */
package app.layout.index;

import app.geom.BoundsRect;

import java.util.HashMap;

/**
 * A cell of the router's partition: its rectangle on one routing layer plus a free-form map for
 * per-cell attributes. Ids come from one static counter shared by all instances.
 */
public class RoutingCell implements PartitionCell {

    /**
     * Incremented once per construction. After resetIdCounter, new cells count up from 0 again, so
     * their ids can repeat ids of older cells still in use.
     */
    private static int idCounter = 0;

    private final BoundsRect bounds;
    private final int id;
    private final HashMap userData;
    private final app.layout.router.index.Layer layer;
    private CellInfo cellInfo;
    private HashMap cellList;

    public RoutingCell(BoundsRect bounds, app.layout.router.index.Layer layer) {
        this.bounds = bounds;
        id = idCounter++;
        this.layer = layer;
        userData = new HashMap();
    }

    public RoutingCell(double x, double y, double width, double height, app.layout.router.index.Layer layer) {
        this(new BoundsRect(x, y, width, height), layer);
    }

    /**
     * Returns the value previously stored under the key, or null if there was none, following
     * HashMap.put.
     */
    public Object putData(Object key, Object data) {
        return userData.put(key, data);
    }

    public Object getData(Object key) {
        return userData.get(key);
    }

    public Object removeData(Object key) {
        return userData.remove(key);
    }

    public void clearData() {
        userData.clear();
    }

    CellInfo getCellInfo() {
        return cellInfo;
    }

    void setCellInfo(CellInfo cellInfo) {
        this.cellInfo = cellInfo;
    }

    HashMap getCellList() {
        return cellList;
    }

    void setCellList(HashMap cellList) {
        this.cellList = cellList;
    }

    public app.layout.router.index.Layer getLayer() {
        return layer;
    }

    public int getId() {
        return id;
    }

    static void resetIdCounter() {
        idCounter = 0;
    }

    public BoundsRect getBounds() {
        return bounds;
    }

    public double getMinX() {
        return bounds.getX();
    }

    public double getMinY() {
        return bounds.getY();
    }

    /**
     * Computed as x plus width. For example, a cell at x 10 with width 30 gives 40.
     */
    public double getMaxX() {
        return bounds.getX() + bounds.getWidth();
    }

    public double getMaxY() {
        return bounds.getY() + bounds.getHeight();
    }

    public double getWidth() {
        return bounds.getWidth();
    }

    public double getHeight() {
        return bounds.getHeight();
    }

    /**
     * TOP and BOTTOM build a Track over minX..maxX at minY or maxY with false, while LEFT and
     * RIGHT build one over minY..maxY at minX or maxX with true. Any other side, including null,
     * returns null. For example, a cell (10, 20, 30, 40) gives TOP (10, 40, 20, false) and RIGHT
     * (20, 60, 40, true).
     */
    public Track getSide(Side side) {
        if (side == Side.TOP)
            return new Track(getMinX(), getMaxX(), getMinY(), false);
        if (side == Side.BOTTOM)
            return new Track(getMinX(), getMaxX(), getMaxY(), false);
        if (side == Side.LEFT)
            return new Track(getMinY(), getMaxY(), getMinX(), true);
        if (side == Side.RIGHT)
            return new Track(getMinY(), getMaxY(), getMaxX(), true);
        return null;
    }
}
