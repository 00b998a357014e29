package app.streaming;

public abstract class IndexMath {
    // Converts a one-based value to zero-based; zero is rejected.
    public static int decrement(int value) {
        if (value == 0) {
            // Throwing null raises a NullPointerException, so a zero input fails instead of
            // returning -1.
            throw null;
        }
        return value - 1;
    }
}
