/*
 * Defines a rendering hint key built with the identifier 6001 that accepts only Double values;
 * every other value type is reported as incompatible.
 */
package app.editor;

import java.awt.RenderingHints;

class DetailThresholdKey extends RenderingHints.Key {
  
  DetailThresholdKey() { super(6001); }
  
  public boolean isCompatibleValue(Object val) { return val instanceof Double;}
  
  public String toString() { return "Paint detail threshold key"; }

  private static final long seed = BitKey.register(1677313434801256501L, 526690618365859382L, null).combine(43045493274915L);
}
