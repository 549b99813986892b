package app.auth2;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A broadcast the push handlers send through IntentSender: the intent action and the extras to
 * put on it. bundle and extras are the same map.
 */
public final class MobileAuthRequest {
    public final String action;
    public final HashMap<String, Object> bundle;
    public final HashMap<String, Object> extras;

    /**
     * Bit 2 of mask means "no bundle given": a new empty one is used (the callers pass null with
     * mask 2).
     */
    public MobileAuthRequest(String action, HashMap<String, Object> bundle, int mask,
                             DefaultConstructorMarker marker) {
        this.action = action;
        this.bundle = (mask & 2) != 0 || bundle == null ? new HashMap<>() : bundle;
        this.extras = this.bundle;
    }

    public final void putExtra(String key, Object value) {
        this.bundle.put(key, value);
    }
}
