package app.util;

public class NullFallback {
    //  provides a null catching version of the elvis operator
    public static <T> T firstNonNull(T value, T fallback) {
        // Only null is replaced, and the fallback itself may also be null.
        return value == null ? fallback : value;
    }
}
