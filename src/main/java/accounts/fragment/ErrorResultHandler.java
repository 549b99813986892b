/*
 * Kotlin two-argument callback that shows the generic error text on the owner and logs the
 * throwable. The Integer argument is passed to showAlert in the position where other callers pass
 * the title resource.
 */
package accounts.fragment;

import com.efgbank.digitalkey.R;

import errorreporting.Logger2;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

import kotlin.Unit;

public final class ErrorResultHandler implements Function2 {

    public final AccountController owner;

    public ErrorResultHandler(AccountController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object errorCode, Object throwable) {
        AccountController owner = this.owner;
        Integer errorCode2 = (Integer) errorCode;
        Throwable throwable2 = (Throwable) throwable;
        String str = AccountController.TAG;
        Objects.requireNonNull(owner);
        owner.showAlert(errorCode2, owner.getString(R.string.error_something_went_wrong));
        // Logging comes after the alert, so an exception from getString or showAlert skips the log
        // entry.
        Logger2.logError(throwable2);
        return Unit.INSTANCE;
    }
}
