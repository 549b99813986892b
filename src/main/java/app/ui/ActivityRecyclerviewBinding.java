/*
 * Inflates the list screen layout and ties it to its RecyclerView and to a nested ToolbarBinding.
 * bind looks both ids up below the root in order and throws at the first missing one, naming it.
 * The root field stays private and is reached only through getRoot.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.activity_recyclerview, in the form the Android build generates.
 */
public final class ActivityRecyclerviewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public final ToolbarBinding toolbarLayout;

    public ActivityRecyclerviewBinding(LinearLayout rootView, RecyclerView recyclerView, ToolbarBinding toolbarLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityRecyclerviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRecyclerviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that its own root is returned; it is added to
        // parent only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_recyclerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRecyclerviewBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // Each break out of this block skips the return and lands on the throw, with id still
        // holding the lookup that failed.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // The toolbar view found above is wrapped by ToolbarBinding.bind into the nested
            // binding that toolbarLayout keeps.
            ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);

            return new ActivityRecyclerviewBinding((LinearLayout) rootView, recyclerView, toolbarLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
