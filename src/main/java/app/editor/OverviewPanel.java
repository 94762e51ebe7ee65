/*
 * A Swing panel tied to a GraphView whose paintComponent draws nothing, not even the default
 * background.
 */
package app.editor;

import java.awt.Graphics;

import javax.swing.JPanel;

class OverviewPanel extends JPanel {

  private final GraphView owner;

  OverviewPanel(GraphView owner) {
    super();
    this.owner = owner;
  }

  protected void paintComponent(Graphics g) {
  }
}
