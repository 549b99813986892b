/*
 * Handles a tap on the account-restore banner. When the owner's restoreState is 0, it opens
 * ApproveAccountRestoreActivity for a result, passing the adaptive-migration flag, and schedules
 * AccountsFragmentHider for the owner a second later. For any other state, it hides the restore
 * banner and hint.
 */
package accounts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alrenix.mobileapp.ui.approve.ApproveAccountRestoreActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import home.migration.AccountMigrationHelper;
import home.migration.AccountsFragmentHider;

import app.core.SdkConfig;

public final class ApproveRestoreClickListener implements View.OnClickListener {
    public final AccountController owner;
    public final boolean adaptiveMigration;

    public ApproveRestoreClickListener(AccountController owner, boolean adaptiveMigration) {
        this.owner            = owner;
        this.adaptiveMigration = adaptiveMigration;
    }

    @Override
    public final void onClick(View view) {
        AccountController owner = this.owner;
        boolean adaptiveMigration = this.adaptiveMigration;

        final Context context = owner.context;

        if (owner.restoreState == 0) {
            int marker = ApproveAccountRestoreActivity.INIT_MARKER;
            Intent intent = new Intent(context, ApproveAccountRestoreActivity.class);
            intent.putExtra("EXTRA_ADAPTIVE_MIGRATION", adaptiveMigration);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing
            // instance of the target are cleared.
            intent.addFlags(67108864);
            SdkConfig sdkConfig = SdkConfig.INSTANCE;
            // The cast requires the owner's context to be a HomeActivity, which is where the
            // result is delivered.
            HomeActivity homeActivity = (HomeActivity) context;
            // As AccountRestoreObserver: 1013 (verify the old PIN) when the accounts are PIN protected.
            homeActivity.startActivityForResult(intent, AccountMigrationHelper.restorePinProtected ? 1013 : 1012);
            // new Handler() binds to the looper of the calling thread, which for a click is the
            // main thread. The hider runs about 1000 ms later.
            new Handler().postDelayed(new AccountsFragmentHider(owner), 1000L);
        } else {
            // 8 is View.GONE, so both views stop taking layout space, not just drawing.
            owner.binding.restoreBanner.setVisibility(8);
            owner.binding.restoreHint.setVisibility(8);
        }
    }
}
