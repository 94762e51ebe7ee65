/*
 * Plain holder of three double coordinates; it can be built only through the package-level
 * constructor, whose AccessMarker argument is ignored.
 */
package app.editor;

final class Vector3 {

    double xCoord;

    double yCoord;

    double zCoord;

    private Vector3() {
        super();
    }

    Vector3(AccessMarker ignored) {
        this();
    }



} // Vector3
