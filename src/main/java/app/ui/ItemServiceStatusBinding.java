/*
 * Binds the service status row: inflate builds the view tree from R.layout.item_service_status and
 * hands it to bind. bind finds the card, both icons and both texts by id and keeps them in public
 * fields for the caller to fill in. A missing view stops bind with a NullPointerException that
 * names the first id not found, so every field of a built binding is non-null.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for R.layout.item_service_status, in the form the Android build generates.
 */
public final class ItemServiceStatusBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialCardView serviceCard;

    public final ImageView serviceIcon;

    public final ImageView statusIcon;

    public final TextView subtitleText;

    public final TextView titleText;

    public ItemServiceStatusBinding(ConstraintLayout rootView, MaterialCardView serviceCard, ImageView serviceIcon, ImageView statusIcon, TextView subtitleText, TextView titleText) {
        this.rootView = rootView;
        this.serviceCard = serviceCard;
        this.serviceIcon = serviceIcon;
        this.statusIcon = statusIcon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemServiceStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemServiceStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false even when attaching, so the inflater returns the row itself
        // rather than the parent; a given parent still supplies layout params for the root's
        // layout_ attributes.
        View root = inflater.inflate(R.layout.item_service_status, parent, false);
        if (attachToParent) {
            // Needs a non-null parent: inflate(inflater) passes null with false and never gets
            // here, but a null parent with true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemServiceStatusBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that failed;
        // only a complete set reaches the return inside.
        missingId: {
            id = R.id.serviceCard;
            MaterialCardView serviceCard = ViewBindings.findChildViewById(rootView, id);
            if (serviceCard == null) {
                break missingId;
            }

            id = R.id.serviceIcon;
            ImageView serviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (serviceIcon == null) {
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

            // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException only once every child id was found.
            return new ItemServiceStatusBinding((ConstraintLayout) rootView, serviceCard, serviceIcon, statusIcon, subtitleText, titleText);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
