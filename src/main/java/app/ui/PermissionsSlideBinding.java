/*
 * Binds the adaptive permissions slide: inflate builds R.layout.fragment_adaptive_permissions,
 * whose root is a NestedScrollView. bind checks eight ids but keeps only the three
 * CompletableCheckView rows. The dividers, image, message and title must exist or bind fails, yet
 * no field holds them. A missing id throws NullPointerException naming the first one in lookup
 * order.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenix.mobileapp.util.widget.CompletableCheckView;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.fragment_adaptive_permissions, in the form the Android build generates.
 */
public final class PermissionsSlideBinding implements ViewBinding {
    /**
     * Named root rather than the rootView used by the other bindings; getRoot returns this same
     * object.
     */
    public final NestedScrollView root;

    public final CompletableCheckView bluetoothCcv;

    public final CompletableCheckView locationCcv;

    public final CompletableCheckView nearbyCcv;

    public PermissionsSlideBinding(NestedScrollView root, CompletableCheckView bluetoothCcv, CompletableCheckView locationCcv, CompletableCheckView nearbyCcv) {
        this.root = root;
        this.bluetoothCcv = bluetoothCcv;
        this.locationCcv = locationCcv;
        this.nearbyCcv = nearbyCcv;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    public static PermissionsSlideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionsSlideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the scroll view itself; the parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_adaptive_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionsSlideBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        missingId: {
            id = R.id.bluetoothCcv;
            CompletableCheckView bluetoothCcv = ViewBindings.findChildViewById(rootView, id);
            if (bluetoothCcv == null) {
                break missingId;
            }

            // The two dividers, like slideImage, slideMessage and slideTitle below, are looked up
            // only so that a layout without them fails here; the views found are dropped.
            id = R.id.divider_1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider_2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.locationCcv;
            CompletableCheckView locationCcv = ViewBindings.findChildViewById(rootView, id);
            if (locationCcv == null) {
                break missingId;
            }

            id = R.id.nearbyCcv;
            CompletableCheckView nearbyCcv = ViewBindings.findChildViewById(rootView, id);
            if (nearbyCcv == null) {
                break missingId;
            }

            id = R.id.slideImage;
            ImageView slideImage = ViewBindings.findChildViewById(rootView, id);
            if (slideImage == null) {
                break missingId;
            }

            id = R.id.slideMessage;
            TextView slideMessage = ViewBindings.findChildViewById(rootView, id);
            if (slideMessage == null) {
                break missingId;
            }

            id = R.id.slideTitle;
            TextView slideTitle = ViewBindings.findChildViewById(rootView, id);
            if (slideTitle == null) {
                break missingId;
            }

            // Only four of the eight views found reach the constructor; the cast throws
            // ClassCastException if the root is not a NestedScrollView, after all ids have passed.
            return new PermissionsSlideBinding((NestedScrollView) rootView, bluetoothCcv, locationCcv, nearbyCcv);
        }
        // Example: if nearbyCcv is absent, bluetoothCcv, both dividers and locationCcv succeed, id
        // is R.id.nearbyCcv at the break, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
