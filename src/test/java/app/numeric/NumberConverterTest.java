/*
 * Checks NumberConverter's conversions. wrapInt must return Integer.MIN_VALUE unchanged. Narrowing
 * from double or float must cut fractions toward zero, turn NaN into zero, and clamp out-of-range
 * values and infinities to the bounds of int or long.
 */
package app.numeric;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberConverterTest {
  @Test
  public void wrapIntKeepsTheValue() {
    assertEquals(Integer.MIN_VALUE, NumberConverter.wrapInt(Integer.MIN_VALUE));
  }

  @Test
  public void narrowingDropsFractionsTowardZeroNanToZeroAndClampsToTheBounds() {
    // -2.9 goes toward zero to -2, not down to -3.
    assertEquals(-2, NumberConverter.doubleToInt(-2.9));
    assertEquals(0, NumberConverter.doubleToInt(Double.NaN));
    assertEquals(Integer.MAX_VALUE, NumberConverter.doubleToInt(1e12));
    assertEquals(3, NumberConverter.floatToInt(3.7f));
    assertEquals(0, NumberConverter.floatToInt(Float.NaN));
    assertEquals(Integer.MIN_VALUE, NumberConverter.floatToInt(Float.NEGATIVE_INFINITY));
    assertEquals(-5L, NumberConverter.doubleToLong(-5.5));
    assertEquals(0L, NumberConverter.doubleToLong(Double.NaN));
    // 1e30 is far above Long.MAX_VALUE, so the result is clamped to that bound.
    assertEquals(Long.MAX_VALUE, NumberConverter.doubleToLong(1e30));
  }
}
