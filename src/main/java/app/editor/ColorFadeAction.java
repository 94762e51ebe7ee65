/*
 * Base for reversible fades: the constructor records the holder's colour, and subclasses restore
 * it after fadeOut.
 */
package app.editor;

import java.awt.Color;

abstract class ColorFadeAction implements Snapshotable {

    final Color startColor;

    private final EdgeLabelLayoutHolder target;
    private final ZoomController owner;

    ColorFadeAction(ZoomController owner, EdgeLabelLayoutHolder target) {
        this.owner = owner;
        this.target = target;
        startColor = target.getColor();
    }

    public void fadeOut() {
        // Keeps the same RGB with alpha 0, so the label turns fully transparent without losing its
        // hue.
        target.setColor(new Color(startColor.getRed(), startColor.getGreen(), startColor.getBlue(), 0));
        target.setFlag(true);
    }
}
