package app.editor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Box item that fills its box with a background colour and draws its text layout centred inside
 * it, laying itself out before painting.
 */
public abstract class LabelBox extends BoxItem {

    /**
     * A null background skips the fill and leaves only the text.
     */
    Color background = Color.lightGray;

    public void paint(Graphics2D g) {
        // Runs first so that box and textLayout are current before they are read.
        validateLayout();
        if (background != null) {
            g.setColor(background);
            g.fill(box);
        }
        // the text is centered inside the box
        if (textColor != null && textLayout != null) {
            g.setColor(textColor);
            Rectangle2D bounds = this.textLayout.getBounds();
            textLayout.draw(
                    g,
                    (float) (box.x + (box.width - bounds.getWidth()) / 2),
                    (float) (box.y - bounds.getY() + (box.height - bounds
                            .getHeight()) / 2));
        }
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

}
