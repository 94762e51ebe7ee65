/*
 * A toolbar action toggles between fitting the whole graph into the view and returning to the zoom
 * and view point saved just before that fit. The action listens to the view's canvas, and any
 * outside change to zoom, view point or bounds disarms it, so the next press fits afresh rather
 * than restoring a stale state. During its own press the adjusting flag is set, so property events
 * fired by the fit or restore do not disarm the toggle.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

class FitContentToggleAction extends AbstractAction implements PropertyChangeListener {
  
  private final MapViewHost host;
  private boolean armed;
  private double savedZoom;
  private Point2D savedViewPoint;
  private boolean adjusting;
  private boolean animateFit;
  
  public FitContentToggleAction(MapViewHost host, Icon icon) {
    super();
    this.host = host;
    if (icon != null) {putValue(Action.SMALL_ICON, icon);}
    putValue(Action.SHORT_DESCRIPTION, "Toggle Fit Content");
    host.view.getCanvas().addPropertyChangeListener(this);
  }
  
  public void actionPerformed(ActionEvent e) {
    adjusting = true;
    // The animation choice is read again on each press; when the property is absent, the previous
    // value stays, so it starts as false. The match ignores case, so "TRUE" also enables
    // animation.
    Object prop = host.getClientProperty("NavigationComponent.AnimateFitContent");
    if (prop != null) {
      animateFit = String.valueOf(prop).equalsIgnoreCase("True");
    }
    // Armed means a zoom and view point were saved, so this press restores them instead of fitting
    // again. Otherwise they are saved and the graph is fitted into the view.
    if (armed) {
      host.view.zoomTo(savedZoom, new Point2D.Double(savedViewPoint.getX(), savedViewPoint.getY()), animateFit);
      armed = false;
      host.view.refresh();
    } else {
      armed = true;
      savedZoom = host.view.getZoom();
      savedViewPoint = host.view.getViewPoint();
      host.view.setAnimate(animateFit);
      host.view.fitContent();
      host.view.refresh();
    }
    adjusting = false;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (("Zoom".equals(evt.getPropertyName())
      || "ViewPoint".equals(evt.getPropertyName())
      || "Bounds".equals(evt.getPropertyName())) && !adjusting) {
      armed = false;
    }
  }

  private static final long seed = BitKey.register(2084791776826308244L, -1654593931147631573L, null).combine(41449499569684L);
}
