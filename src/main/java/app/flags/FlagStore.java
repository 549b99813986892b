package app.flags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding under this name for two layouts, as MainScreenBinding and ToolbarBinding serve
 * more than one: R.layout.activity_sdk_pin (SdkPinActivity: the container that holds the PIN
 * fragment) and R.layout.item_more_action_simple (MoreAdapter's plain action row: its title).
 * Each form leaves the other form's field null.
 */
public final class FlagStore implements ViewBinding {
    public final View root;

    /** PIN screen form: the container of the PIN fragment. */
    public final FragmentContainerView container;

    /** Action row form: the row's title. */
    public final View titleText;

    public FlagStore(FrameLayout root, FragmentContainerView container) {
        this.root = root;
        this.container = container;
        this.titleText = null;
    }

    public FlagStore(ConstraintLayout root, TextView titleText) {
        this.root = root;
        this.titleText = titleText;
        this.container = null;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FlagStore inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FlagStore inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_sdk_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the PIN screen form. */
    public static FlagStore bind(View rootView) {
        int id = R.id.container;
        FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FlagStore((FrameLayout) rootView, container);
    }
}
