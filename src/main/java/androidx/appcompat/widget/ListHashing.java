package androidx.appcompat.widget;

/**
 * The project's own hashCode helper for its model classes (the shrinker placed it in this
 * package; the library has no such class).
 */
public final class ListHashing {

    private ListHashing() {
    }

    /** Folds the value's hash into the running hash, then multiplies by the factor. */
    public static int combineHash(Object value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }
}
