/*
 * Maps a view element to the edge context that applies to it.
 */
package app.editor;

public abstract interface StyleProvider {
  public abstract EdgeContext resolve(ViewElement element);
}
