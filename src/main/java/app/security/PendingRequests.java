/*
 * A process-wide list of strings, shared through a static field with no locking.
 */
package app.security;

import java.util.ArrayList;

public final class PendingRequests {
  public static final PendingRequests INSTANCE = new PendingRequests();
  public static final ArrayList<String> items
      = new ArrayList<>();
}
