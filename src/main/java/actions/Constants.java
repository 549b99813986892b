/*
 * Holds a single integer constant, DEFAULT_VALUE, fixed at 0.
 */
package actions;

public final class Constants {
    public static final int DEFAULT_VALUE = 0;
}
