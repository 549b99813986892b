package scheduling;

import androidx.fragment.app.u_2;

/**
 * Exposes one shared instance of a subclass adding nothing to u_2.
 */
public final class MainDispatcher extends u_2 {
    public static final MainDispatcher INSTANCE = new MainDispatcher();
}
