/*
 * Binds the PIN entry layout to typed fields. inflate creates the view tree, and bind finds each
 * required child by id, in layout order, and builds the binding. Callers then reach the back and
 * biometric controls, the ten digit keys, the delete key, the code view, the error text and the
 * title through public fields. The first missing view stops the lookup and raises an exception
 * that names its resource. The forgot button, the button grid and the logo must be present but are
 * not stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenix.sdkpin.SecurePinView;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.fragment_pin, in the form the Android build generates.
 */
public final class FragmentPinBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; bind casts the given root to this type.
     */
    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final TextView biometricUnlock;

    public final TextView button0;

    public final TextView button1;

    public final TextView button2;

    public final TextView button3;

    public final TextView button4;

    public final TextView button5;

    public final TextView button6;

    public final TextView button7;

    public final TextView button8;

    public final TextView button9;

    public final ImageView buttonDelete;

    /**
     * The same object as pinView, so code using either name sees the same entered digits.
     */
    public final SecurePinView codeView;

    public final TextView errorTextView;

    public final TextView title;

    /** The key listeners (PinClickListener, PinLongClickListener) name the code view so. */
    public final SecurePinView pinView;

    /** NavigationClickListener clears the error text under this name. */
    public final TextView errorText;

    /**
     * pinView and errorText are not parameters; they are copied from codeView and errorTextView at
     * the end, so a caller cannot give them different views.
     */
    public FragmentPinBinding(ConstraintLayout rootView, ImageView backButton, TextView biometricUnlock, TextView button0, TextView button1, TextView button2, TextView button3, TextView button4, TextView button5, TextView button6, TextView button7, TextView button8, TextView button9, ImageView buttonDelete, SecurePinView codeView, TextView errorTextView, TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.biometricUnlock = biometricUnlock;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.buttonDelete = buttonDelete;
        this.codeView = codeView;
        this.errorTextView = errorTextView;
        this.title = title;
        // The aliases are assigned here rather than looked up, so each always equals its source
        // field for the binding's lifetime.
        this.pinView = codeView;
        this.errorText = errorTextView;
    }

    /**
     * Returns the narrower ConstraintLayout type in place of View, which a covariant return
     * allows.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPinBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a container and is attached
        // to nothing; the caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    public static FragmentPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's own root, not the
        // parent; attaching happens by hand below. A true attachToParent needs a non-null parent,
        // or addView throws.
        View root = inflater.inflate(R.layout.fragment_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPinBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // Every lookup that finds nothing breaks out of this block with id still holding that
        // view's id; success returns from inside, so the code after the block runs only for a
        // missing view.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.biometricUnlock;
            TextView biometricUnlock = ViewBindings.findChildViewById(rootView, id);
            if (biometricUnlock == null) {
                break missingId;
            }

            id = R.id.button0;
            TextView button0 = ViewBindings.findChildViewById(rootView, id);
            if (button0 == null) {
                break missingId;
            }

            id = R.id.button1;
            TextView button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            TextView button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.button3;
            TextView button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.button4;
            TextView button4 = ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            id = R.id.button5;
            TextView button5 = ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }

            id = R.id.button6;
            TextView button6 = ViewBindings.findChildViewById(rootView, id);
            if (button6 == null) {
                break missingId;
            }

            id = R.id.button7;
            TextView button7 = ViewBindings.findChildViewById(rootView, id);
            if (button7 == null) {
                break missingId;
            }

            id = R.id.button8;
            TextView button8 = ViewBindings.findChildViewById(rootView, id);
            if (button8 == null) {
                break missingId;
            }

            id = R.id.button9;
            TextView button9 = ViewBindings.findChildViewById(rootView, id);
            if (button9 == null) {
                break missingId;
            }

            id = R.id.buttonDelete;
            ImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete == null) {
                break missingId;
            }

            // Required even though the binding keeps no field for it: a layout without this button
            // fails to bind here.
            id = R.id.buttonForgot;
            TextView buttonForgot = ViewBindings.findChildViewById(rootView, id);
            if (buttonForgot == null) {
                break missingId;
            }

            // The digit grid is checked for presence only; the keys inside it are read one by one
            // above.
            id = R.id.buttonsGroup;
            GridLayout buttonsGroup = ViewBindings.findChildViewById(rootView, id);
            if (buttonsGroup == null) {
                break missingId;
            }

            id = R.id.codeView;
            SecurePinView codeView = ViewBindings.findChildViewById(rootView, id);
            if (codeView == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            // The logo is checked for presence only, like the forgot button and the grid.
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type makes this cast throw
            // ClassCastException.
            return new FragmentPinBinding((ConstraintLayout) rootView, backButton, biometricUnlock, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonDelete, codeView, errorTextView, title);
        }
        // Example: if the title view is absent, id still holds R.id.title, and getResourceName
        // gives its full "package:id/title" name, which the exception message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
