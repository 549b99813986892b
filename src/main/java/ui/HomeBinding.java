/*
 * bind looks up the two required children by id and wraps the toolbar child in its own
 * ToolbarBinding. If a child is missing, it throws with that view's resource name. inflate
 * inflates the layout without attaching it, attaches it only when asked, then calls bind.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.ToolbarBinding;
import com.efgbank.digitalkey.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding for R.layout.activity_home, in the form the Android build generates.
 */
public final class HomeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final BottomNavigationView bottomNavView;

    public final ToolbarBinding toolbarBinding;

    public HomeBinding(LinearLayout rootView, BottomNavigationView bottomNavView, ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView keeps the parent's layout
        // parameters. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // The labelled block returns only when both views are found. Any break jumps to the error
        // code below with id still set to the view that failed.
        missingId: {
            id = R.id.bottom_nav_view;
            BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavView == null) {
                break missingId;
            }

            // If bottom_nav_view is found but toolbar is not, id is R.id.toolbar when the error is
            // built, so the message names the toolbar.
            id = R.id.toolbar;
            View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBindingView == null) {
                break missingId;
            }
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBindingView);

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new HomeBinding((LinearLayout) rootView, bottomNavView, toolbarBinding);
        }
        // getResourceName returns the full "package:type/entry" form of the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
