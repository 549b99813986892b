/*
 * Click handler for pin screen buttons: with action 0 it appends the clicked key's single
 * character to the fragment's pin view, otherwise it asks the hosting activity to go back.
 */
package pinview;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrenix.sdkpin.PinFragment;
import com.alrenix.sdkpin.SecurePinView;

import app.databinding.FragmentPinBinding;

import java.util.NoSuchElementException;

public final class PinClickListener implements View.OnClickListener {

    // 0 enters the clicked key into the pin view, any other value navigates back
    public final int action;
    public final PinFragment owner;

    public PinClickListener(PinFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                PinFragment fragment = this.owner;
                PinFragment.Companion companion = PinFragment.Companion;
                boolean isTextView = view instanceof TextView;
                // Any view that is not a TextView fails fast with IllegalStateException.
                if (!isTextView) {
                    throw new IllegalStateException("Unexpected view type found");
                } else {
                    String input = ((TextView) view).getText().toString();
                    // A label must be exactly one character, e.g. 7 appends '7' while an empty
                    // label or 10 throws IllegalStateException.
                    boolean isSingleChar = input.length() == 1;
                    if (isSingleChar) {
                        // The pin view is taken from the fragment's binding at click time, not
                        // cached in this listener.
                        FragmentPinBinding binding = fragment.binding;
                        SecurePinView pinView = binding.pinView;
                        if (input.length() == 0) {
                            throw new NoSuchElementException("Char sequence is empty.");
                        }
                        pinView.append(input.charAt(0));
                    } else {
                        throw new IllegalStateException("Unexpected input length found");
                    }
                }
                return;
            }
            default: {
                Fragment fragment = this.owner;
                PinFragment.Companion companion = PinFragment.Companion;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                fragment.requireActivity().onBackPressed();
                return;
            }
        }
    }

}
