/*
 * A single process-wide switch, off until some code sets it.
 */
package app.security;

public final class FeatureToggle {
  public static boolean enabled = false;
}
