/*
 * Routes a view click to one of several unrelated screen actions, chosen by the integer fixed at
 * construction. The untyped target is cast to the type that the chosen branch expects, so a
 * mismatched target and action pair fails with a ClassCastException at click time, not when the
 * listener is built. Actions 0 to 12 each act on one activity, fragment, adapter, view holder or
 * callback. Any other value treats the target as an AutoCompleteTextView. The only state shared
 * beyond a single instance is the static debounce lock and timestamp used by action 12.
 */
package adaptive.availability;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.SuccessModalActivity;
import com.alrenix.mobileapp.ui.notifications.NotificationsActivity;
import com.alrenix.mobileapp.usernameless.UsernamelessQrActivity;

import accounts.fragment.AccountController;
import app.adaptive3.AdaptivePermissionsFragment;
import app.clicks.ClickDebouncer;
import app.more.AccountSettingsFragment;
import app.overlay.BannerOverlayActivity;
import app.overlay.BaseActivity;
import app.permissions.DialogUtils;
import app.more2.MoreAdapter;
import app.security.CameraPermissionHelper;
import app.settings.AccountSettingsAdapter;
import app.ui.ActivityAdaptiveWalkthroughBinding;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Receiver of the click; its real type depends on action, so it must match the branch that
     * action selects.
     */
    public final Object target;
    /**
     * Selects the switch branch in onClick; it never changes after construction.
     */
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:

                AdaptiveWalkthroughActivity this_ = (AdaptiveWalkthroughActivity) this.target;
                // Fails fast with an exception if the walkthrough reference is null, before any
                // page logic runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_, "this$0");
                // Advances only while a later page exists: with pageCount 3, currentPage 0 or 1
                // moves forward one page, and currentPage 2 does nothing.
                if (this_.currentPage < this_.getAdapter().pageCount - 1) {
                    ActivityAdaptiveWalkthroughBinding toolbarLargeBinding = this_.binding;
                    // A null binding means the walkthrough's views were never set up, which is
                    // reported as an uninitialized property rather than a silent no-op.
                    if (toolbarLargeBinding != null) {

                        int item = this_.currentPage;
                        ViewPager2 viewPager = (ViewPager2) toolbarLargeBinding.viewPager;
                        viewPager.setCurrentItem(item + 1);

                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        // Not reached, because the call above always throws; it ends the branch
                        // for the compiler.
                        throw null;
                    }
                }

                return;

            case 1:

                AdaptivePermissionsFragment this_1 = (AdaptivePermissionsFragment) this.target;
                int defaultValue1 = AdaptivePermissionsFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_1, "this$0");
                // Opens the app settings page built by DialogUtils so the user can change
                // permissions outside the app.
                this_1.startActivity(DialogUtils.appSettingsIntent(this_1.requireContext()));

                return;

            case 2:

                AdaptivePermissionsFragment this_2 = (AdaptivePermissionsFragment) this.target;
                int defaultValue2 = AdaptivePermissionsFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_2, "this$0");
                // Goes through the activity's back dispatcher, so any registered back callbacks
                // run before the default back handling.
                this_2.requireActivity().getOnBackPressedDispatcher().onBackPressed();

                return;

            case 3:

                ApproveActivity this_3 = (ApproveActivity) this.target;
                ApproveActivity.Companion approveIntentFactory = ApproveActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_3, "this$0");
                this_3.finish();
                // Must follow finish() directly for the closing slide-out to replace the default
                // exit animation.
                this_3.overridePendingTransition(R.anim.no_animation, R.anim.slide_out_top);

                return;

            case 4:

                BaseActivity baseActivity = (BaseActivity) this.target;
                // Plain explicit intent from whichever BaseActivity subclass holds this listener.
                baseActivity.startActivity(new Intent(baseActivity, (Class<?>) NotificationsActivity.class));

                return;

            case 5:

                BannerOverlayActivity this_5 = (BannerOverlayActivity) this.target;
                int defaultValue5 = BannerOverlayActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_5, "this$0");
                // 0 is View.VISIBLE, so this is true only when the overlay is shown and
                // consumeTouches is false. Visible and not consuming hides it (8 is View.GONE);
                // consuming calls toggleBannerOverlay whatever the visibility; hidden and not
                // consuming does nothing.
                boolean isBannerOverlayActive = (this_5.getBannerOverlayView().getVisibility() != 0 ? 0 : 1) != 0 && !this_5.consumeTouches;
                if (isBannerOverlayActive) {
                    this_5.getBannerOverlayView().setVisibility(8);
                } else if (this_5.consumeTouches) {
                    this_5.toggleBannerOverlay();
                }

                return;

            case 6:

                HomeActivity this_6 = (HomeActivity) this.target;
                int defaultValue6 = HomeActivity.DEFAULT_VALUE;
                this_6.selectAccountsTab();

                return;

            case 7:

                AccountController this_7 = (AccountController) this.target;
                String tag = AccountController.TAG;
                // Navigation happens only when the camera permission check returns true; otherwise
                // this branch does nothing more.
                if (CameraPermissionHelper.checkCameraPermission((HomeActivity) this_7.getActivity(), this_7.getString(R.string.alert_permission_camera_msg))) {
                    HomeActivity homeActivity = (HomeActivity) this_7.host;
                    // Selects the menu item by index 1, then marks tab_qr checked so the bottom
                    // bar highlight matches the selection.
                    homeActivity.onNavigationItemSelected(homeActivity.binding.bottomNavView.getMenu().getItem(1));
                    homeActivity.binding.bottomNavView.getMenu().findItem(R.id.tab_qr).setChecked(true);
                }

                return;

            case 8:

                // The target is the adapter, and the fragment it holds is what starts the
                // activity.
                AccountSettingsFragment this_8 = (AccountSettingsFragment) ((AccountSettingsAdapter) this.target).fragment;
                // Opens the system security settings screen through its action string.
                this_8.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));

                return;

            case 9:

                SuccessModalActivity this_9 = (SuccessModalActivity) this.target;
                int defaultValue9 = SuccessModalActivity.DEFAULT_VALUE;
                this_9.finish();
                this_9.overridePendingTransition(R.anim.no_animation, R.anim.slide_out_top);

                return;

            case 10:

                MoreAdapter.MoreViewHolder.PreferenceViewHolder holder = (MoreAdapter.MoreViewHolder.PreferenceViewHolder) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$this_apply");
                ((SwitchCompat) holder.binding.preferenceSwitch).toggle();

                return;

            case 11:

                UsernamelessQrActivity this_11 = (UsernamelessQrActivity) this.target;
                int DEFAULT_CODE = UsernamelessQrActivity.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_11, "this$0");
                this_11.finish();

                return;

            case 12:

                kotlin.jvm.functions.Function0 onTap = (kotlin.jvm.functions.Function0) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onTap, "$onTap");
                // The lock and lastClickTime are static on ClickDebouncer, so every listener that
                // uses them shares one debounce window.
                Object clickLock = ClickDebouncer.lock;
                Object object = clickLock;

                // Ignores taps that follow the previous one within 500 ms
                synchronized (object) {
                    // elapsedRealtime is monotonic, so changing the wall clock cannot open or
                    // close the window.
                    long current = SystemClock.elapsedRealtime();
                    long lastClicked = ClickDebouncer.lastClickTime;
                    boolean tooSoon = (current - lastClicked < 500L);
                    if (!tooSoon) {
                        // Only an accepted tap moves the window. With lastClickTime 1000 and a tap
                        // at 1400, the gap is 400, which is under 500, so the tap is dropped and
                        // 1000 stays. A tap at 1500 runs and stores 1500. onTap runs while the
                        // lock is held.
                        ClickDebouncer.lastClickTime = current;
                        onTap.invoke();
                    }
                }

                return;

            default:

                // Material's drop-down end-icon click, merged here by the shrinker (no app code
                // passes this action), on the public API: shows or hides the text view's drop-down.
                AutoCompleteTextView dropdown = (AutoCompleteTextView) this.target;
                // Toggles against the popup's current state, so repeated clicks alternate between
                // showing and hiding the list.
                if (dropdown.isPopupShowing()) {
                    dropdown.dismissDropDown();
                } else {
                    dropdown.showDropDown();
                }

                return;
        }
    }

}
