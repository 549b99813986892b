/*
 * Runs after a TOTP verification succeeds for an account. It clears the activation code from the
 * owner's arguments, logs the event, refreshes accounts, and runs the refresh task unless one is
 * already pending. Finally it opens SuccessModalActivity showing that account.
 */
package accounts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.modal.SuccessModalActivity;

import app.security.KeyHistoryLog;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class VerifyTotpSuccessHandler implements Function1 {

    public final AccountController owner;
    public final Context context;

    public VerifyTotpSuccessHandler(AccountController owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object invoke(Object account) {
        AccountController owner = this.owner;
        Context context = this.context;
        Account account2 = (Account) account;
        String str = AccountController.TAG;
        BaseBundle bundle = owner.getArguments();
        if (bundle != null) {
            // Putting null under the key, rather than leaving it, means later reads of these
            // arguments no longer find the used code.
            bundle.putString("activation_code", (String) null);
        }
        KeyHistoryLog.INSTANCE.logAesEvent("LoadData verifyTotp", owner.requireContext());
        owner.refreshAccounts();
        // refreshPending gates the extra run so an already scheduled refresh is not duplicated.
        if (!owner.refreshPending) {
            owner.refreshTask.run();
        }
        int marker = SuccessModalActivity.INIT_MARKER;
        Intent intent = new Intent(context, SuccessModalActivity.class);
        // Unlike OpenSuccessModalAction, the verified account is passed and the service logo is
        // not reloaded.
        intent.putExtra("success_account", account2);
        intent.putExtra("reload_service_logo", false);
        owner.startActivity(intent);
        return Unit.INSTANCE;
    }
}
