/*
 * Immutable double value with shared ZERO and ONE constants; setValue does nothing, so the value
 * never changes after construction.
 */
package app.editor;

import app.value.DoubleValue;

final class UnitScalar implements DoubleValue {

  public static final UnitScalar ZERO = new UnitScalar(0.0d);
  public static final UnitScalar ONE = new UnitScalar(1.0d);

  private final double value;

  public UnitScalar(final double value) {
    super();
    this.value = value;
  }

  public void setValue(final double value) {
  }

  public double getValue() {
    return value;
  }

}
