/*
 * Links MoreFragment's collapsing app bar to its MotionLayout header, turning each scroll offset
 * into animation progress.
 */
package app.more;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.ui.MainScreenBinding;
import runtime.Checks;

public final class HeaderOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  public final MoreFragment owner;

  @Override
  public final void onOffsetChanged(final AppBarLayout appBarLayout, final int offset) {
    MoreFragment fragment = owner;
    MoreFragment.Companion companion = MoreFragment.companion;
    Checks.checkNotNullParameter(fragment, "this$0");
    // The offset runs from 0 when expanded to minus the total scroll range when fully collapsed,
    // giving progress from 0 to 1. Example: offset -90 with range 180 gives 0.5. A zero range
    // makes this float division return NaN or infinity.
    float progress = (float) -offset / appBarLayout.getTotalScrollRange();
    MainScreenBinding binding = fragment.binding;
    // The fragment's binding exists only after onCreateView; a null binding raises the
    // uninitialized-property error.
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    ((MotionLayout) binding.motionLayout).setProgress(progress);
  }

  public HeaderOffsetListener(MoreFragment owner) {
    this.owner = owner;
  }
}
