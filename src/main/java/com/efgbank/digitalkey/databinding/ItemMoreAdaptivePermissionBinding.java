/*
 * Wraps the inflated item layout, whose root view is itself the CompletableCheckView, so root and
 * getRoot return the same object. inflate always inflates detached and adds the view to the parent
 * itself, then hands it to bind for the cast.
 */
package com.efgbank.digitalkey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import com.alrenix.mobileapp.util.widget.CompletableCheckView;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.item_more_adaptive_permission, in the form the Android build generates.
 * The layout is a single CompletableCheckView.
 */
public final class ItemMoreAdaptivePermissionBinding implements ViewBinding {
    public final CompletableCheckView root;

    public ItemMoreAdaptivePermissionBinding(CompletableCheckView root) {
        this.root = root;
    }

    @Override
    public CompletableCheckView getRoot() {
        return root;
    }

    public static ItemMoreAdaptivePermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached makes the returned view the item rather than the parent, which bind's
        // cast needs; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_more_adaptive_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMoreAdaptivePermissionBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemMoreAdaptivePermissionBinding((CompletableCheckView) rootView);
    }
}
