/*
 * Kotlin no-argument action that opens SuccessModalActivity from the fragment with no account
 * attached and reload_service_logo set to true. The null is cast to Parcelable only to select the
 * Parcelable overload of putExtra. VerifyTotpSuccessHandler, by contrast, passes a real account
 * and false.
 */
package accounts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.alrenix.mobileapp.ui.modal.SuccessModalActivity;

import kotlin.jvm.functions.Function0;

import java.util.Objects;

import kotlin.Unit;

public final class OpenSuccessModalAction implements Function0 {

    public final AccountController fragment;
    public final Context context;

    public OpenSuccessModalAction(AccountController fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        AccountController fragment = this.fragment;
        Context context = this.context;
        String str = AccountController.TAG;
        Objects.requireNonNull(fragment);
        int marker = SuccessModalActivity.INIT_MARKER;
        Intent intent = new Intent(context, SuccessModalActivity.class);
        intent.putExtra("success_account", (Parcelable) null);
        intent.putExtra("reload_service_logo", true);
        // The activity is started with startActivity rather than for a result, so nothing returns
        // to this fragment afterwards.
        fragment.startActivity(intent);
        return Unit.INSTANCE;
    }

}
