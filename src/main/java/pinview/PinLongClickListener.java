/*
 * Long-pressing a view tied to this listener calls delete(true) on the bound pin view.
 */
package pinview;

import android.view.View;

import com.alrenix.sdkpin.PinFragment;

import app.databinding.FragmentPinBinding;

public final class PinLongClickListener implements View.OnLongClickListener {

    public final FragmentPinBinding binding;

    public PinLongClickListener(FragmentPinBinding binding) {
        this.binding = binding;
    }

    @Override
    public final boolean onLongClick(View view) {
        FragmentPinBinding pinBinding = binding;
        PinFragment.Companion companion = PinFragment.Companion;
        pinBinding.pinView.delete(true);
        // Returning true consumes the long click, so no normal click is delivered for the same
        // press.
        return true;
    }

}
