/*
 * Callback type that applies a computed bounds rectangle to a label.
 */
package app.editor;

import java.awt.geom.Rectangle2D;

public interface BoundsUpdater
{
    void applyBounds(AbstractLabel cr, Rectangle2D bounds);
}
