package app.numeric;

/**
 * The conversions behind {@link NumberConverter}. The narrowing ones follow Java's own rules: the
 * fraction is dropped toward zero, NaN gives 0 and a value out of range gives the nearest bound.
 */
public abstract class NumberConverterBase {
    public static int wrapInt(int val) {
        return val;
    }

    public static int doubleToInt(double value) {
        return (int) value;
    }

    public static int floatToInt(float value) {
        return (int) value;
    }

    public static long doubleToLong(double value) {
        return (long) value;
    }
}
