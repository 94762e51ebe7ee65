package app.layout.index;

/**
 * A side of a box.
 */
enum Side {
	TOP, BOTTOM, LEFT, RIGHT
}
