/*
 * Refreshes the panel's helper first, then repaints the panel's canvas.
 */
package app.editor;

class RepaintTask implements Runnable {
  private final CanvasPanel panel;

  RepaintTask(CanvasPanel panel) {
    this.panel = panel;
  }

  public void run() {
    CanvasPanel.getHelper(this.panel).refresh();
    CanvasPanel.getCanvas(this.panel).repaint();
  }
}
