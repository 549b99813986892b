/*
 * Handles back, close and setup buttons on several screens, chosen by the action fixed at
 * construction. Action 1 chooses between two walkthrough dialogs based on adaptive availability,
 * and wires their buttons to other listeners in this package. Other actions go back, finish, close
 * a modal, start the walkthrough with an exit option, switch the home screen to its More tab or
 * clear a PIN error state. Any value past 10 treats the target as a TextInputLayout and toggles
 * password masking on its edit text.
 */
package adaptive.availability;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.approve.ApproveAccountRestoreActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.AccountRestoreStatusModalActivity;
import com.alrenix.mobileapp.ui.more.MoreAccountSettingActivity;
import com.alrenix.mobileapp.ui.notifications.NotificationsActivity;
import com.alrenix.sdkpin.PinFragment;
import com.alrenix.sdkpin.SecurePinView;

import app.adaptive3.AdaptivePermissionsFragment;
import app.overlay.BaseActivity;
import accounts.fragment.AccountController;
import app.databinding.FragmentPinBinding;

public final class SwitchClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public SwitchClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:

                AdaptiveServicesActivity this_ = (AdaptiveServicesActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_, "this$0");
                // Uses the back dispatcher, so registered back callbacks get the press first.
                this_.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 1:

                AdaptiveWalkthroughActivity this_1 = (AdaptiveWalkthroughActivity) this.target;
                AdaptiveWalkthroughActivity.Companion companion = AdaptiveWalkthroughActivity.COMPANION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_1, "this$0");
                // When availability is not complete, an incomplete-setup dialog offers Proceed and
                // Back. When it is complete, a success dialog's single button records completion
                // and finishes the walkthrough.
                if (!((AdaptiveAvailability)this_1.viewModelLazy.getValue()).isFullyAvailable()) {
                    LayoutInflater inflater1 = this_1.getLayoutInflater();
                    View view1 = inflater1.inflate(R.layout.dialog_adaptive_setup_incomplete, null);

                    AlertDialog alertDialog1 = new AlertDialog.Builder(this_1, R.style.FtAppTheme_Dialog_Alert_Rounded)
                            .setView(view1)
                            .create();

                    alertDialog1.show();

                    // Proceed gets both the dialog and the activity; Back only dismisses the
                    // dialog.
                    view1.findViewById(R.id.dialogButtonProceed).setOnClickListener(new ClickDispatcher(alertDialog1, this_1, 0));
                    view1.findViewById(R.id.dialogButtonBack).setOnClickListener(new DismissDialogClickListener(alertDialog1, 0));
                }
                else {
                    LayoutInflater inflater2 = this_1.getLayoutInflater();
                    View view2 = inflater2.inflate(R.layout.dialog_adaptive_setup_success, null);

                    AlertDialog alertDialog2 = new AlertDialog.Builder(this_1, R.style.FtAppTheme_Dialog_Alert_Rounded)
                            .setView(view2)
                            .create();

                    // ItemClickListener action 0 dismisses the dialog, stores the completion flag,
                    // sets RESULT_OK and finishes.
                    view2.findViewById(R.id.dialogButton).setOnClickListener(new ItemClickListener(alertDialog2, this_1, 0));
                    alertDialog2.show();
                }

                return;

            case 2:

                AlertDialog this_2 = (AlertDialog) this.target;
                int defaultValue2 = AdaptivePermissionsFragment.DEFAULT_VALUE;
                this_2.dismiss();

                return;

            case 3:

                AdaptivePermissionsFragment this_3 = (AdaptivePermissionsFragment) this.target;
                int defaultValue3 = AdaptivePermissionsFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_3, "this$0");
                AdaptiveWalkthroughActivity.Companion companion2 = AdaptiveWalkthroughActivity.COMPANION;
                Context context3 = this_3.requireContext();
                Intent intent3 = new Intent(context3, AdaptiveWalkthroughActivity.class);
                // Starts the walkthrough with EXTRA_HAS_EXIT set to true.
                intent3.putExtra("EXTRA_HAS_EXIT", true);
                this_3.startActivity(intent3);

                return;

            case 4:

                ApproveAccountRestoreActivity this_4 = (ApproveAccountRestoreActivity) this.target;
                int defaultValue4 = ApproveAccountRestoreActivity.DEFAULT_VALUE;
                this_4.finish();

                return;

            case 5:

                BaseActivity this_5 = (BaseActivity) this.target;
                this_5.onBackPressed();

                return;

            case 6:

                AccountController this_6 = (AccountController) this.target;
                // The tooltip is hidden first, so it is gone whichever tab gets selected.
                this_6.binding.tooltipView.setVisibility(View.GONE);
                HomeActivity homeActivity = (HomeActivity) (this_6.host);
                // Falls back to the highest tab that exists
                if (homeActivity.binding.bottomNavView.getMenu().getItem(3) != null) {
                    homeActivity.onNavigationItemSelected(homeActivity.binding.bottomNavView.getMenu().getItem(3));
                } else if (homeActivity.binding.bottomNavView.getMenu().getItem(2) != null) {
                    homeActivity.onNavigationItemSelected(homeActivity.binding.bottomNavView.getMenu().getItem(2));
                } else if (homeActivity.binding.bottomNavView.getMenu().getItem(1) != null) {
                    homeActivity.onNavigationItemSelected(homeActivity.binding.bottomNavView.getMenu().getItem(1));
                }
                // tab_more is checked whichever index was selected above, so the highlight always
                // lands on More.
                homeActivity.binding.bottomNavView.getMenu().findItem(R.id.tab_more).setChecked(true);
                return;

            case 7:

                AccountRestoreStatusModalActivity this_7 = (AccountRestoreStatusModalActivity) this.target;
                int defaultValue7 = AccountRestoreStatusModalActivity.DEFAULT_VALUE;
                // Leaves closing to the modal's own closeModal rather than a bare finish().
                this_7.closeModal();

                return;

            case 8:

                MoreAccountSettingActivity this_8 = (MoreAccountSettingActivity) this.target;
                int defaultValue8 = MoreAccountSettingActivity.DEFAULT_VALUE;
                this_8.onBackPressed();

                return;

            case 9:

                NotificationsActivity this_9 = (NotificationsActivity) this.target;
                int defaultValue9 = NotificationsActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_9, "this$0");
                this_9.finish();

                return;

            case 10:

                FragmentPinBinding this_10 = (FragmentPinBinding) this.target;
                PinFragment.Companion companion10 = PinFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_10, "$this_with");
                SecurePinView codeView = this_10.codeView;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(codeView, "codeView");
                // Only the code view's error state is cleared; any typed digits are left as they
                // are.
                codeView.setErrorState(false);

                return;

            default:
                // Material's password-toggle end-icon click, merged here by the shrinker (no app
                // code passes this action), on the public API: toggles masking of the layout's
                // edit text.
                TextInputLayout delegate = (TextInputLayout) this.target;
                TextView textView = delegate.getEditText();
                if (textView != null) {
                    // The cursor position is saved because changing the transformation method
                    // resets the selection. -1 means there is no selection, so nothing is
                    // restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = textView;
                    // Masked means the current transformation is a PasswordTransformationMethod;
                    // removing it shows plain text, and setting it masks again.
                    boolean masked = textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (masked) {
                        textView.setTransformationMethod(null);
                    } else {
                        textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        ((android.widget.EditText) textView).setSelection(selectionEnd);
                    }
                    // Updates the end icon's drawable state so it matches the new masking.
                    delegate.refreshEndIconDrawableState();
                }

                return;
        }
    }

}
