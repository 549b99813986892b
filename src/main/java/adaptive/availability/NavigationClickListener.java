/*
 * Handles navigation buttons across several screens, chosen by the action fixed at construction.
 * Action 0 jumps the walkthrough to its last page. Action 1 returns RESULT_OK with the migration
 * flag copied from the launching intent. Action 2 switches the home screen to manual entry. Action
 * 3 closes the no-accounts screen. Action 4 starts a session fetch for the first selected
 * usernameless account. Any other value clears the PIN screen's error and tells its listener.
 */
package adaptive.availability;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.approve.ApproveAccountRestoreActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.NoAccountsToRestoreActivity;
import com.alrenix.mobileapp.usernameless.UsernamelessQrActivity;
import com.alrenix.mobileapp.usernameless.FetchSessionForUserCoroutineKt;
import com.alrenix.mobileapp.usernameless.UsernamelessViewModel;

import java.util.Iterator;

import accounts.fragment.AccountController;
import usernameless.ui.UsernamelessAccount;
import app.ui.ActivityAdaptiveWalkthroughBinding;
import com.alrenix.sdkpin.PinFragment;
import app.databinding.FragmentPinBinding;
import app.pin.PinInputListener;

public final class NavigationClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public NavigationClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:

                AdaptiveWalkthroughActivity this_ = (AdaptiveWalkthroughActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_, "this$0");
                ActivityAdaptiveWalkthroughBinding toolbarLargeBinding = this_.binding;
                if (toolbarLargeBinding != null) {

                    // Skips straight to the final page: with pageCount 4 this sets index 3,
                    // whatever the current page is.
                    int item = this_.getAdapter().pageCount - 1;
                    ViewPager2 viewPager = (ViewPager2) toolbarLargeBinding.viewPager;
                    viewPager.setCurrentItem(item);

                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                return;

            case 1:

                ApproveAccountRestoreActivity this_1 = (ApproveAccountRestoreActivity) this.target;
                int defaultValue1 = ApproveAccountRestoreActivity.DEFAULT_VALUE;

                Intent intent1 = new Intent();
                // Copies the flag the activity was launched with, defaulting to false, so the
                // caller sees the same value back.
                intent1.putExtra("EXTRA_ADAPTIVE_MIGRATION", this_1.getIntent().getBooleanExtra("EXTRA_ADAPTIVE_MIGRATION", false));
                // The result is set before finish() so it travels back to the caller.
                this_1.setResult(Activity.RESULT_OK, intent1);

                this_1.finish();

                return;

            case 2:

                AccountController this_2 = (AccountController) this.target;
                HomeActivity homeActivity = (HomeActivity) (this_2.host);
                // Selects the item at index 2, then checks tab_manual_entry so the bar highlight
                // matches.
                homeActivity.onNavigationItemSelected(homeActivity.binding.bottomNavView.getMenu().getItem(2));
                homeActivity.binding.bottomNavView.getMenu().findItem(R.id.tab_manual_entry).setChecked(true);

                return;

            case 3:

                NoAccountsToRestoreActivity this_3 = (NoAccountsToRestoreActivity) this.target;
                int defaultValue3 = NoAccountsToRestoreActivity.DEFAULT_VALUE;
                this_3.finish();

                return;

            case 4:

                UsernamelessQrActivity this_4 = (UsernamelessQrActivity) this.target;
                int DEFAULT_CODE = UsernamelessQrActivity.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_4, "this$0");
                UsernamelessViewModel viewModel = this_4.getViewModel();
                String str = this_4.qrCode;
                // qrCode must be set before this click; otherwise an uninitialized property
                // exception is thrown and nothing is launched.
                if (str != null) {
                    Object value = viewModel.state.getValue();
                    // The view model state must already hold a value; the checks below rely on it.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(value);
                    UsernamelessViewModel.SelectionState state = (UsernamelessViewModel.SelectionState) value;
                    Iterator<UsernamelessAccount> iterator = state.accounts.iterator();
                    Object selected = null;

                    // First selected account, if any
                    while (true) {
                        if (iterator.hasNext()) {

                            Object next = iterator.next();
                            UsernamelessAccount usernamelessAccount = (UsernamelessAccount) next;
                            if (usernamelessAccount.isSelected) {
                                selected = next;
                                break;
                            }

                        } else {

                            selected = null;

                            break;
                        }
                    }

                    // If no account is selected, this check throws and no fetch is launched.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(selected);
                    Account account = ((UsernamelessAccount) selected).account;
                    // Runs in the view model's scope, so the fetch is cancelled when the view
                    // model is cleared. It receives the QR code, the chosen account and the state
                    // read at click time.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> FetchSessionForUserCoroutineKt.fetchSessionForUser(viewModel, str, account, state, continuation));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("qrCode");
                    throw null;
                }

            default:

                PinFragment this_5 = (PinFragment) this.target;
                PinFragment.Companion companion5 = PinFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_5, "this$0");
                FragmentPinBinding binding = this_5.binding;
                if (binding != null) {
                    // Clears the error text before notifying the listener; the listener is
                    // optional and skipped when null.
                    binding.errorText.setText("");
                    PinInputListener pinInputListener = this_5.listener;
                    if (pinInputListener != null) {
                        pinInputListener.onPinCleared();
                    }

                    return;
                } else {
                    // A null binding means the PIN views are not set up, which is reported as an
                    // uninitialized property rather than ignored.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

}
