/*
 * Undoes a fade by restoring the colour recorded at construction and always clearing the flag,
 * whatever it was before.
 */
package app.editor;

class ColorRestoreAction extends ColorFadeAction {

    private final EdgeLabelLayoutHolder target;
    private final ZoomController owner;

    ColorRestoreAction(ZoomController owner, EdgeLabelLayoutHolder target) {
        super(owner, target);
        this.owner = owner;
        this.target = target;
    }

    public void restoreColor() {
        target.setColor(startColor);
        target.setFlag(false);
    }
}
