package app.editor;

import java.awt.geom.Path2D;

/**
 * A path a thread reuses for scratch shapes; callers reset it before use.
 */
final class ScratchBuffer extends Path2D.Float {
}
