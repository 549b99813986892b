/*
 * Gives the deny and cancel buttons the smaller of the title and message text sizes.
 */
package app.approve2;

import android.view.View;

import app.ui.ApproveBinding;

public final class TextSizeSyncer implements Runnable {
    public final ApproveBinding binding;

    public TextSizeSyncer(View view, ApproveBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void run() {
        // getTextSize returns pixels and unit 0 in setTextSize is pixels, so title 48 px and
        // message 42 px give both buttons 42 px.
        float minSize = Math.min(binding.titleText.getTextSize(), binding.messageText.getTextSize());
        binding.denyButton.setTextSize(0, minSize);
        binding.cancelButton.setTextSize(0, minSize);
    }
}
