package app.editor;

import app.geom.Point;

/**
 * Applies a 2x2 linear map whose columns are o1 and o2, leaving the result in mappedX and mappedY.
 * These start at o1, which is what transform(1, 0) gives. For example, with o1 (2, 0) and o2 (0,
 * 3), transform(1, 1) gives (2, 3).
 */
final class ScaledPointMapper implements MapperEntry {

    private final ScaleMapperOwner owner;
    private final double scaleX;
    private final double shearY;
    private final double shearX;
    private final double scaleY;
    double mappedX;
    double mappedY;

    ScaledPointMapper(ScaleMapperOwner owner, Point o1, Point o2) {
        this.owner = owner;
        scaleX = o1.getX();
        shearY = o1.getY();
        mappedX = scaleX;
        mappedY = shearY;
        shearX = o2.getX();
        scaleY = o2.getY();
    }

    public MapperOwner getOwner() {
        return owner;
    }

    void transform(double x, double y) {
        mappedX = x * scaleX + y * shearX;
        mappedY = x * shearY + y * scaleY;
    }
}
