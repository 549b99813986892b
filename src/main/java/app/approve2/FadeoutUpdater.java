/*
 * Checks whether the approval content fits inside the given view and sets up the screen to match.
 * If scrollContent is taller than the view, it shows the fade overlay and disables deny, cancel
 * and approve. It then attaches a ScrollFadeListener that re-enables approve and calls
 * enableUserActions once the bottom is reached. Otherwise it hides the overlay, disables approve
 * and calls enableUserActions at once.
 */
package app.approve2;

import android.view.View;

import runtime.Checks;

public final class FadeoutUpdater implements Runnable {
    public final View view;
    public final BaseApproveActivity fragment;

    public FadeoutUpdater(View view, BaseApproveActivity fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View view = this.view;
        BaseApproveActivity approveFragment = this.fragment;
        // Content taller than the visible area: buttons stay disabled until scrolled to the end
        if (view.getHeight() < approveFragment.getBinding().scrollContent.getHeight()) {
            View view2 = approveFragment.getBinding().fadeoutView;
            Checks.checkNotNullExpressionValue(view2, "binding.fadeoutView");
            view2.setVisibility(View.VISIBLE);
            approveFragment.getBinding().denyButton.setEnabled(false);
            approveFragment.getBinding().cancelButton.setEnabled(false);
            approveFragment.getBinding().approveButton.setEnabled(false);
            approveFragment.getBinding().scrollView.setOnScrollChangeListener(new ScrollFadeListener(approveFragment));
            return;
        }
        View view3 = approveFragment.getBinding().fadeoutView;
        Checks.checkNotNullExpressionValue(view3, "binding.fadeoutView");
        // 8 is View.GONE, so the overlay takes no space when all the content already fits.
        view3.setVisibility(8);
        // Approve is disabled before enableUserActions runs, so its final state is whatever that
        // activity method sets.
        approveFragment.getBinding().approveButton.setEnabled(false);
        approveFragment.enableUserActions();
    }
}
