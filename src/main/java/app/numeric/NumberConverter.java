package app.numeric;

/**
 * Numeric conversion helpers that delegate to {@link NumberConverterBase}:
 * <ul><li>{@link #wrapInt(int)}
 * <li>{@link #doubleToInt(double)}
 * <li>{@link #floatToInt(float)}
 * <li>{@link #doubleToLong(double)}</ul>
 */
public abstract class NumberConverter extends NumberConverterBase {
    public static int wrapInt(int val) {
        // The base class qualifier is required because an unqualified call would resolve to this
        // hiding method and recurse until the stack overflows.
        return NumberConverterBase.wrapInt(val);
    }
    
    public static int doubleToInt(double value) {
        return NumberConverterBase.doubleToInt(value);
    }
    
    public static int floatToInt(float value) {
        return NumberConverterBase.floatToInt(value);
    }
    
    public static long doubleToLong(double value) {
        return NumberConverterBase.doubleToLong(value);
    }
}
