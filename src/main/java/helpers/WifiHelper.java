/*
 * Binds the header row's layout to typed fields. inflate inflates the layout and hands it to bind,
 * which looks up each required child by id and throws with the resource name of the first missing
 * one. The root is cast to LinearLayout, so the layout's root must be one.
 */
package helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.main_header_approve_info, in the form the Android build generates.
 * ApproveExtraInfoAdapter's header row: the request title and its date.
 */
public final class WifiHelper implements ViewBinding {
    public final LinearLayout root;

    public final TextView approveDate;

    public final TextView approveLoginTitleText;

    public WifiHelper(LinearLayout root, TextView approveDate, TextView approveLoginTitleText) {
        this.root = root;
        this.approveDate = approveDate;
        this.approveLoginTitleText = approveLoginTitleText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static WifiHelper inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WifiHelper inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is passed as false so that the explicit addView below handles it and the same
        // bind step runs either way. This means parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.main_header_approve_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WifiHelper bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // Labeled block: a failed lookup breaks out with id still holding the view just tried, so
        // the error after the block names exactly that view. Success returns from inside the
        // block.
        missingId: {
            id = R.id.approveDate;
            TextView approveDate = ViewBindings.findChildViewById(rootView, id);
            if (approveDate == null) {
                break missingId;
            }

            id = R.id.approveLoginTitleText;
            TextView approveLoginTitleText = ViewBindings.findChildViewById(rootView, id);
            if (approveLoginTitleText == null) {
                break missingId;
            }

            return new WifiHelper((LinearLayout) rootView, approveDate, approveLoginTitleText);
        }
        // getResourceName gives the full package:type/name form of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
