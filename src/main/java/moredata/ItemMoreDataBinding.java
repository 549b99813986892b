/*
 * Binds a list item's layout to typed fields. Both inflate overloads end in bind, which looks up
 * four required children by id in turn and throws naming the first one missing. The root is cast
 * to ConstraintLayout, so the layout's root must be one.
 */
package moredata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.item_more_data, in the form the Android build generates.
 */
public final class ItemMoreDataBinding implements ViewBinding {
    /**
     * The inflated view itself, returned by getRoot.
     */
    public final ConstraintLayout root;

    public final ImageView actionIcon;

    public final ImageView statusIcon;

    public final TextView subtitleText;

    public final TextView titleText;

    public ItemMoreDataBinding(ConstraintLayout root, ImageView actionIcon, ImageView statusIcon, TextView subtitleText, TextView titleText) {
        this.root = root;
        this.actionIcon = actionIcon;
        this.statusIcon = statusIcon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemMoreDataBinding inflate(LayoutInflater inflater) {
        // With no parent, the view gets no layout params from a container and stays unattached.
        return inflate(inflater, null, false);
    }

    public static ItemMoreDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is passed as false and handled below, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_more_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMoreDataBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // Each lookup sets id before searching. A break therefore leaves id on the view that was
        // not found, and the return inside is reached only when all four are present.
        missingId: {
            id = R.id.actionIcon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ItemMoreDataBinding((ConstraintLayout) rootView, actionIcon, statusIcon, subtitleText, titleText);
        }
        // Reached only through a break. The message ends with the full package:type/name of the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
