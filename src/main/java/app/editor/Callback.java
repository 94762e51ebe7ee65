package app.editor;

/**
 * Receives one view element to act on.
 */
public abstract interface Callback {
  public abstract void handle(ViewElement element);
}
