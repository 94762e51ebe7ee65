/*
 * Carries only a fixed description string returned by toString.
 */
package app.editor;

final class SloppyRectMode {
    public String toString() {
        return "sloppy rect painting off";
    }
}
