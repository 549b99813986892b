package app.clicks;

/**
 * Shared state of the debounced taps (ActionClickListener action 12): one lock and the time of
 * the last accepted tap, for every view routed through it.
 */
public final class ClickDebouncer {
    public static final Object lock = new Object();

    // SystemClock.elapsedRealtime() of the last accepted tap; 0 before the first.
    public static long lastClickTime = 0L;

    private ClickDebouncer() {
    }
}
