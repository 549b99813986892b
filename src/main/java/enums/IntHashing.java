package enums;

/**
 * Enum values kept as ints (value = ordinal + 1; 0 stands for null), as the approve mode and the
 * extra-info view types are stored.
 */
public final class IntHashing {

    private IntHashing() {
    }

    /** The ordinal of a stored value; 0 (null) has none. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** The stored values of an enum with count constants, in ordinal order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
