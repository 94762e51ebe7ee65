/*
 * Remembers only the most recent mouse event of any kind, overwriting lastEvent on every press,
 * release, drag, move, click, enter and exit.
 */
package app.editor;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

final class LastMouseTracker implements MouseInputListener {

  /**
   * Null until the first event arrives; each later event replaces the previous one.
   */
  MouseEvent lastEvent;

  private LastMouseTracker() {
  }

  public void mouseClicked(MouseEvent e) {
    lastEvent = e;
  }

  public void mouseEntered(MouseEvent e) {
    lastEvent = e;
  }

  public void mouseExited(MouseEvent e) {
    lastEvent = e;
  }

  public void mousePressed(MouseEvent e) {
    lastEvent = e;
  }

  public void mouseReleased(MouseEvent e) {
    lastEvent = e;
  }

  public void mouseDragged(MouseEvent e) {
    lastEvent = e;
  }

  public void mouseMoved(MouseEvent e) {
    lastEvent = e;
  }

  LastMouseTracker(OverviewPanel panel) {
    this();
  }

}
