/*
 * Bundles the HomeActivity and the success and error callbacks that MigrationCallback invokes. It
 * also creates an AccountRepository bound to that activity. Only context, onSuccess, onError and
 * repository are kept as fields.
 */
package app.accounts;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

import runtime.Checks;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

public final class MigrationParams {

    public final HomeActivity context;
    public final Function1<Account, Unit> onSuccess;
    public final Function2<Integer, Boolean, Unit> onError;
    public final AccountRepository repository;

    public MigrationParams(HomeActivity context, CompositeDisposable compositeDisposable, Function1<? super Account, Unit> onSuccess, Function2<? super Integer, ? super Boolean, Unit> onError, Function0<Unit> onDone) {
        Checks.requireParameter(context, "context");
        Checks.requireParameter(compositeDisposable, "compositeDisposable");
        this.context = context;
        // The casts drop the wildcard bounds, so the fields can be invoked directly with an
        // Account, or with an Integer and a Boolean.
        this.onSuccess = (Function1) onSuccess;
        this.onError = (Function2) onError;
        this.repository = new AccountRepository(context);
    }
}
