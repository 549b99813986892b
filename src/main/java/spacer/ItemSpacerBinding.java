/*
 * Each inflate overload ends in the three-argument one. That overload inflates the layout and then
 * calls bind, so every instance comes from bind's cast of the root.
 */
package spacer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.item_spacer, in the form the Android build generates.
 */
public final class ItemSpacerBinding implements ViewBinding {
    public final FrameLayout root;

    public ItemSpacerBinding(FrameLayout root) {
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemSpacerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflated for parent's layout parameters, not attached to it. */
    public static ItemSpacerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemSpacerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root the parent's layout parameters without
        // attaching it. The addView below attaches it only on request, and it needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_spacer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSpacerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout throws ClassCastException; no child views are looked
        // up.
        return new ItemSpacerBinding((FrameLayout) rootView);
    }
}
