package common;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The view lookup that the hand-written view bindings (ToolbarBinding, ListingBinding) call: the
 * same search as the one generated bindings use.
 */
public final class ScanResultFilter {
    private ScanResultFilter() {
    }

    /** The first view under rootView (rootView excluded) whose id is id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
