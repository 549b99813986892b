package androidx.activity;

/**
 * The project's own string-building helper (the shrinker placed it in this package; the library
 * has no such class).
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** Starts a builder holding the given text, for the toString methods of the model classes. */
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
