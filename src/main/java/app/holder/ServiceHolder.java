package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.item_list_header, in the form the Android build generates.
 * A list's header row: one title line. The adaptive permissions and adaptive services lists
 * use it for their header.
 */
public final class ServiceHolder implements ViewBinding {
    public final FrameLayout root;

    public final TextView title;

    public ServiceHolder(FrameLayout root, TextView title) {
        this.root = root;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ServiceHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflated for parent's layout parameters, not attached to it. */
    public static ServiceHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ServiceHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ServiceHolder bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ServiceHolder((FrameLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
