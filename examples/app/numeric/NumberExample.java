/*
 * Prints what NumberConverter returns for a plain int, negative fractions, NaN, an infinity, and
 * values beyond the int and long ranges.
 */
package app.numeric;

import org.junit.Test;

/** Prints a few conversions through NumberConverter. */
public class NumberExample {
  @Test
  public void convert() {
    System.out.println("wrapInt(-7) = " + NumberConverter.wrapInt(-7));
    System.out.println("doubleToInt(-2.9) = " + NumberConverter.doubleToInt(-2.9));
    System.out.println("doubleToInt(NaN) = " + NumberConverter.doubleToInt(Double.NaN));
    // 1e12 is far above Integer.MAX_VALUE (about 2.1e9), so this line shows the out-of-range case
    // for int.
    System.out.println("doubleToInt(1e12) = " + NumberConverter.doubleToInt(1e12));
    System.out.println("floatToInt(3.7f) = " + NumberConverter.floatToInt(3.7f));
    System.out.println("floatToInt(-Infinity) = " + NumberConverter.floatToInt(Float.NEGATIVE_INFINITY));
    // 1e30 is far above Long.MAX_VALUE (about 9.2e18), so this line shows the out-of-range case
    // for long.
    System.out.println("doubleToLong(1e30) = " + NumberConverter.doubleToLong(1e30));
    System.out.println("doubleToLong(NaN) = " + NumberConverter.doubleToLong(Double.NaN));
  }
}
