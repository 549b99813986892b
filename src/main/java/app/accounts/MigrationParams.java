package app.accounts;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import callbacks.AccountCallback;
import callbacks.ErrorCallback;
import callbacks.UnitCallback;

import checks.Checks;

import types.UnitValue;

import disposables.DisposableBag;

/**
 * Carries what MigrationCallback needs after completion: the activity, the success and error
 * callbacks, and a repository built from the activity.
 */
public final class MigrationParams {

    public final HomeActivity context;
    public final AccountCallback<Account, UnitValue> onSuccess;
    public final ErrorCallback<Integer, Boolean, UnitValue> onError;
    public final AccountRepository repository;

    public MigrationParams(HomeActivity context, DisposableBag compositeDisposable, AccountCallback<? super Account, UnitValue> onSuccess, ErrorCallback<? super Integer, ? super Boolean, UnitValue> onError, UnitCallback<UnitValue> onDone) {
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
