/*
 * Gives each thread its own RenderingContext, created lazily on that thread's first get.
 */
package app.editor;

class PerThreadBufferHolder extends ThreadLocal {
  public Object initialValue() {
    return new RenderingContext();
  }
}
