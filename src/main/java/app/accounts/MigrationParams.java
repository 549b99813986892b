package app.accounts;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import callbacks.AccountCallback;
import callbacks.ErrorCallback;
import callbacks.UnitCallback;

import runtime.Checks;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Carries what MigrationCallback needs after completion: the activity, the success and error
 * callbacks, and a repository built from the activity.
 */
public final class MigrationParams {

    public final HomeActivity context;
    public final AccountCallback<Account, Unit> onSuccess;
    public final ErrorCallback<Integer, Boolean, Unit> onError;
    public final AccountRepository repository;

    public MigrationParams(HomeActivity context, CompositeDisposable compositeDisposable, AccountCallback<? super Account, Unit> onSuccess, ErrorCallback<? super Integer, ? super Boolean, Unit> onError, UnitCallback<Unit> onDone) {
        Checks.requireParameter(context, "context");
        Checks.requireParameter(compositeDisposable, "compositeDisposable");
        this.context = context;
        // The casts narrow the wildcard types. MigrationCallback passes only Account, Integer and
        // Boolean values, which the wildcards accept.
        this.onSuccess = (AccountCallback) onSuccess;
        this.onError = (ErrorCallback) onError;
        this.repository = new AccountRepository(context);
    }
}
