/*
 * Every method is static, and most of them only forward. valuesEqual forwards to areEqual, three
 * aliases forward to checkNotNullParameter, five to checkNotNullExpressionValue and two to
 * throwUninitializedPropertyAccessException. A change to the message in one of those core methods
 * therefore reaches every alias of it. The two checkNotNull overloads and areEqual do their own
 * work.
 */
package runtime;

/**
 * Null and equality checks called by code compiled from Kotlin, as Kotlin's own
 * Intrinsics does them: a null where a non-null value is required throws at once,
 * naming the parameter, expression or property.
 */
public final class Checks {

    /**
     * The private constructor allows no instances, so the class is used only through its static
     * methods.
     */
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and a null never equals a non-null value. Otherwise the first
        // argument's equals decides, so areEqual("a", null) is "a".equals(null), which is false.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean valuesEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String expression) {
        if (value == null) {
            // The message is the expression text exactly as given, with no suffix. This differs
            // from checkNotNullExpressionValue, which appends " must not be null".
            throw new NullPointerException(expression);
        }
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            // For example, paramName "pin" gives the message "Parameter specified as non-null is
            // null: parameter pin".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkParameter(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void requireParameter(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void checkValueNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void requireValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void requireExpressionValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        // This method always throws. For example, propertyName "token" gives "lateinit property
        // token has not been initialized".
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }
}
