package views;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.transaction_3ds_content_approve_info, whose root is a lone TextView (no ids). The caller
 * passes the view type it inflated the row for as the second argument; the binding does not need
 * it and keeps only the view.
 */
public final class Transaction3dsContentBinding implements ViewBinding {
    public final TextView root;

    public Transaction3dsContentBinding(TextView root, int viewType) {
        this.root = root;
    }

    @Override
    public TextView getRoot() {
        return root;
    }
}
