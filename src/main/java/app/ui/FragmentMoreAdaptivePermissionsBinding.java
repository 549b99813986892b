/*
 * Ties the adaptive permissions fragment layout to its root and five views. bind looks up nine ids
 * in alphabetical order under the root and throws at the first missing one, naming it. Four of
 * those ids (adaptiveLogoImage, the two header views and titleText) must exist but are not kept.
 * The inflate overloads all lead into the three-argument one.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.fragment_more_adaptive_permissions, in the form the Android build generates.
 */
public final class FragmentMoreAdaptivePermissionsBinding implements ViewBinding {
    /**
     * Top ConstraintLayout; the cast in bind fails if the layout's top view is another type.
     */
    public final ConstraintLayout root;

    public final ImageView adaptiveStatusIcon;

    public final ImageView backImage;

    public final RecyclerView recyclerView;

    public final TextView statusText;

    public final ImageView walkthroughIcon;

    /**
     * The views come in the same alphabetical order in which bind finds them, and each is stored
     * unchecked.
     */
    public FragmentMoreAdaptivePermissionsBinding(ConstraintLayout root, ImageView adaptiveStatusIcon, ImageView backImage, RecyclerView recyclerView, TextView statusText, ImageView walkthroughIcon) {
        this.root = root;
        this.adaptiveStatusIcon = adaptiveStatusIcon;
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.statusText = statusText;
        this.walkthroughIcon = walkthroughIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent: no layout parameters are taken from one and nothing is attached.
     */
    public static FragmentMoreAdaptivePermissionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMoreAdaptivePermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that this layout's own root is returned; attachToParent true adds
        // it to parent, which must then not be null.
        View root = inflater.inflate(R.layout.fragment_more_adaptive_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMoreAdaptivePermissionsBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // A failed lookup breaks out past the return to the throw, with id naming the view that
        // was missing.
        missingId: {
            // adaptiveLogoImage is required although no field keeps it.
            id = R.id.adaptiveLogoImage;
            ImageView adaptiveLogoImage = ViewBindings.findChildViewById(rootView, id);
            if (adaptiveLogoImage == null) {
                break missingId;
            }

            id = R.id.adaptiveStatusIcon;
            ImageView adaptiveStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (adaptiveStatusIcon == null) {
                break missingId;
            }

            id = R.id.backImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            // Both header views are plain Views, checked only for presence.
            id = R.id.headerBackgroundView;
            View headerBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (headerBackgroundView == null) {
                break missingId;
            }

            id = R.id.headerLargeBorderView;
            View headerLargeBorderView = ViewBindings.findChildViewById(rootView, id);
            if (headerLargeBorderView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // titleText is the last of the lookups that are only checked; walkthroughIcon after it
            // is kept.
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.walkthroughIcon;
            ImageView walkthroughIcon = ViewBindings.findChildViewById(rootView, id);
            if (walkthroughIcon == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the four views that were only checked
            // are dropped here.
            return new FragmentMoreAdaptivePermissionsBinding((ConstraintLayout) rootView, adaptiveStatusIcon, backImage, recyclerView, statusText, walkthroughIcon);
        }
        // Example: with headerLargeBorderView absent, the four earlier lookups pass and the
        // message ends with its full resource name, package:id/headerLargeBorderView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
