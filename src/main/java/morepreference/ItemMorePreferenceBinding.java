/*
 * Binds a preference row's layout to typed fields. inflate hands the inflated view to bind, which
 * finds the switch and then the title by id and throws naming the first one absent. The root is
 * cast to ConstraintLayout, so the layout's root must be one.
 */
package morepreference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.item_more_preference, in the form the Android build generates.
 */
public final class ItemMorePreferenceBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Only exposed here; no listener or checked state is set by this class.
     */
    public final SwitchCompat preferenceSwitch;

    public final TextView titleText;

    public ItemMorePreferenceBinding(ConstraintLayout root, SwitchCompat preferenceSwitch, TextView titleText) {
        this.root = root;
        this.preferenceSwitch = preferenceSwitch;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemMorePreferenceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMorePreferenceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by the explicit addView below, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_more_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMorePreferenceBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // The switch is looked up first, so when both views are missing the error names the
        // switch.
        missingId: {
            id = R.id.preferenceSwitch;
            SwitchCompat preferenceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (preferenceSwitch == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ItemMorePreferenceBinding((ConstraintLayout) rootView, preferenceSwitch, titleText);
        }
        // Reached only through a break. id still holds the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
