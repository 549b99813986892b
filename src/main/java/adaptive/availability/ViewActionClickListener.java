/*
 * Handles back, settings, dismissal, banner and help buttons, chosen by the action fixed at
 * construction. Actions 0 to 6 each act on one screen: going back from the walkthrough, opening
 * app settings, dismissing a dialog, finishing the restore screen, hiding the accounts info
 * banner, closing the login status modal, or opening the help page. Action 7 does nothing. Any
 * other value treats the target as a TextInputLayout and clears its edit text.
 */
package adaptive.availability;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import com.alrenix.mobileapp.ui.approve.ApproveAccountRestoreActivity;
import com.alrenix.mobileapp.ui.modal.LoginStatusModalActivity;

import accounts.fragment.AccountController;
import app.adaptive3.AdaptivePermissionsFragment;
import app.more.MoreFragment;
import app.permissions.DialogUtils;

public final class ViewActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:

                AdaptiveWalkthroughActivity this_ = (AdaptiveWalkthroughActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_, "this$0");
                // Goes through the back dispatcher, so walkthrough back callbacks run before the
                // default back handling.
                this_.getOnBackPressedDispatcher().onBackPressed();

                return;

            case 1:

                AdaptivePermissionsFragment this_1 = (AdaptivePermissionsFragment) this.target;
                int defaultValue1 = AdaptivePermissionsFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_1, "this$0");
                // Opens the app settings page built by DialogUtils, where permissions can be
                // changed.
                this_1.startActivity(DialogUtils.appSettingsIntent(this_1.requireContext()));

                return;

            case 2:

                AlertDialog this_2 = (AlertDialog) this.target;
                this_2.dismiss();

                return;

            case 3:

                ApproveAccountRestoreActivity this_3 = (ApproveAccountRestoreActivity) this.target;
                int defaultValue3 = ApproveAccountRestoreActivity.DEFAULT_VALUE;
                this_3.finish();

                return;

            case 4:

                AccountController this_4 = (AccountController) this.target;
                // Both the banner and its button are hidden, so neither can be used again on this
                // screen.
                this_4.binding.infoBanner.setVisibility(View.GONE);
                this_4.binding.infoBannerButton.setVisibility(View.GONE);

                // With zero accounts, hiding the banner would leave the screen blank, so the empty
                // state is shown instead.
                if (this_4.accountCount == 0) {
                    this_4.showEmptyState();
                }

                return;

            case 5:

                LoginStatusModalActivity this_5 = (LoginStatusModalActivity) this.target;
                int defaultValue5 = LoginStatusModalActivity.DEFAULT_VALUE;
                this_5.closeModal();

                return;

            case 6:

                MoreFragment this_6 = (MoreFragment) this.target;
                MoreFragment.Companion companion = MoreFragment.companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_6, "this$0");
                // Opens helpUrl in whatever app handles ACTION_VIEW for that URI.
                this_6.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this_6.helpUrl)));

                return;

            case 7:

                // Material's date-picker header toggle (MaterialDatePicker's own input-mode
                // switch), merged here by the shrinker. It works on the picker's private fields,
                // which have no public API, and no app code passes this action; material sets its
                // own listener.

                return;

            default:

                // Material's clear-text end-icon click, merged here by the shrinker (no app code
                // passes this action), on the public API: clears the layout's edit text.
                TextInputLayout owner = (TextInputLayout) this.target;
                EditText editText = owner.getEditText();
                if (editText != null) {
                    // Clearing the Editable in place keeps the same text object, so watchers
                    // attached to the field see the change.
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }

                    // Updates the end icon to match the now empty text.
                    owner.refreshEndIconDrawableState();
                }

                return;
        }
    }

}
