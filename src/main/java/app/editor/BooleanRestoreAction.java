/*
 * Undoes a fade on a label holder by writing back both the colour and the flag seen at
 * construction.
 */
package app.editor;

class BooleanRestoreAction extends ColorFadeAction {

    private final boolean savedFlag;
    private final EdgeLabelLayoutHolder target;
    private final ZoomController owner;

    BooleanRestoreAction(ZoomController owner, EdgeLabelLayoutHolder target) {
        super(owner, target);
        this.owner = owner;
        this.target = target;
        // Captured once here, so restoreColor returns this value rather than a fixed false.
        this.savedFlag = target.getFlag();
    }

    public void restoreColor() {
        target.setColor(startColor);
        target.setFlag(savedFlag);
    }
}
