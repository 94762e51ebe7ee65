/*
 * Gives a view host's model, frame, canvas component, viewport setting and refresh.
 */
package app.editor;

import java.awt.Component;
import java.awt.Frame;

public interface CanvasHost {
    Graph getModel();

    void setViewport(double x, double y, double w, double h);

    Frame getFrame();

    void refresh();

    Component getCanvas();
}
