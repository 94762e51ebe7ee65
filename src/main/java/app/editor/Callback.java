package app.editor;

/**
 * Receives one view element to act on.
 */
public abstract interface Callback {
  public abstract void handle(ViewElement element);

  /** Prepares a realizer before its newly activated tool context is applied. */
  default void configure(ConfigurableTool t) {}
}
