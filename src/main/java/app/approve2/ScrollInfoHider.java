/*
 * Hides the scroll hint as soon as the user scrolls, and cancels any timed hide still queued for
 * it.
 */
package app.approve2;

import android.view.View;

import runtime.Checks;

public final class ScrollInfoHider implements View.OnScrollChangeListener {
    public final BaseApproveActivity fragment;

    public ScrollInfoHider(BaseApproveActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        BaseApproveActivity approveFragment = this.fragment;
        Checks.checkNotNullParameter(approveFragment, "this$0");
        View scrollInfoSnack = approveFragment.getBinding().scrollInfoSnack;
        Checks.checkNotNullExpressionValue(scrollInfoSnack, "binding.scrollInfoSnack");
        scrollInfoSnack.setVisibility(8);
        View textView = approveFragment.getBinding().scrollInfoSnack;
        // removeCallbacks matches by instance, so it removes this runnable only if this same
        // object was posted to the hint view.
        Runnable runnable = approveFragment.hideScrollHintRunnable;
        textView.removeCallbacks(runnable);
    }
}
