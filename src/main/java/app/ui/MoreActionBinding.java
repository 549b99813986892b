/*
 * Binds the more-action row: inflate builds R.layout.item_more_action, and bind looks up its icon,
 * subtitle and title by id so that callers reach them through the public fields. bind throws
 * NullPointerException naming the first id missing from the tree.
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

/**
 * View binding for R.layout.item_more_action, in the form the Android build generates.
 */
public final class MoreActionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView icon;

    public final TextView subtitle;

    public final TextView title;

    public MoreActionBinding(ConstraintLayout rootView, ImageView icon, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MoreActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MoreActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the row itself, and the parent, when given, only
        // supplies layout params; addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.item_more_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreActionBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        missingId: {
            // The field is named icon but the layout id is actionIcon, so renaming the id in the
            // layout means changing this line, while the field name can stay.
            id = R.id.actionIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast follows the lookups: a root of another type passes every id check and then
            // throws ClassCastException.
            return new MoreActionBinding((ConstraintLayout) rootView, icon, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
