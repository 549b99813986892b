/*
 * Watches the approval scroll view and ties the approve button to having scrolled to the end of
 * the content.
 */
package app.approve2;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import runtime.Checks;

public final class ScrollFadeListener implements NestedScrollView.OnScrollChangeListener {
    public final BaseApproveActivity fragment;

    public ScrollFadeListener(BaseApproveActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Checks.checkNotNullParameter(view, "<anonymous parameter 0>");
        BaseApproveActivity approveFragment = this.fragment;
        // Scrolled to the bottom of the content
        if (approveFragment.getBinding().scrollContent.getHeight() - scrollY == approveFragment.getBinding().scrollView.getHeight()) {
            View view2 = approveFragment.getBinding().fadeoutView;
            Checks.checkNotNullExpressionValue(view2, "binding.fadeoutView");
            view2.setVisibility(8);
            approveFragment.getBinding().approveButton.setEnabled(true);
            approveFragment.enableUserActions();
            return;
        }
        View view3 = approveFragment.getBinding().fadeoutView;
        Checks.checkNotNullExpressionValue(view3, "binding.fadeoutView");
        view3.setVisibility(View.VISIBLE);
        // Scrolling back up disables approve and shows the overlay again, but leaves deny and
        // cancel as they are.
        approveFragment.getBinding().approveButton.setEnabled(false);
    }
}
