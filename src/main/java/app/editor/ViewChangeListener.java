/*
 * On each property change, unhooks the owner's stored graph listener from the old value when that
 * is a Graph, clears the stored listener, then always updates the owner.
 */
package app.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ViewChangeListener implements PropertyChangeListener {

  private final GraphHolder owner;

  ViewChangeListener(GraphHolder owner) {
    super();
    this.owner = owner;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (GraphHolder.getListener(owner) != null && evt.getOldValue() instanceof Graph) {
      ((Graph) evt.getOldValue()).removeListener(GraphHolder.getListener(owner));
      GraphHolder.setListener(owner, null);
    }
    owner.update();
  }
}
