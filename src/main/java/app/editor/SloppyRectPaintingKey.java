/*
 * Rendering hint key that accepts only null or SloppyRectMode values; the super call passes 0 as
 * the key's identifying integer.
 */
package app.editor;

import java.awt.RenderingHints;

final class SloppyRectPaintingKey extends RenderingHints.Key {
  private static final long SEED = Encoder.register(833312286892243681L, 4881952645936926151L, null).combine(152847508180571L);

  SloppyRectPaintingKey() {
    super(0);
  }

  public boolean isCompatibleValue(Object val) {
    return ((val == null) || (val instanceof SloppyRectMode));
  }

  public String toString() {
    long tag = (SEED ^ 0x6bd140229612L);
    return "Sloppy rect painting enable key";
  }
}
