package runnables;

import android.content.Context;

import account.MigrateAccountsContinuation;
import account.PresenceProvider;
import app.client.SdkManager;
import app.more.AccountMigrationObserver;
import app.more.AccountRestoreObserver;
import future.ResultFuture;
import migration3.PinState;

/**
 * The restore step that AccountRestoreObserver posts once migratable accounts were found in
 * adaptive mode: migrates the accounts with the migrator's PIN (no flow binding token) and reports
 * through AccountMigrationObserver's broadcasts.
 */
public final class RestoreRunnable implements Runnable {
    public final AccountRestoreObserver observer;
    public final Context context;
    public final int kind;

    public RestoreRunnable(AccountRestoreObserver observer, Context context, int kind) {
        this.observer = observer;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        PresenceProvider migrationApi = (PresenceProvider) SdkManager.INSTANCE.createClient().migrationApi;
        PinState credentials = new PinState.Pin(observer.migrator.pin);
        new ResultFuture<>(c -> new MigrateAccountsContinuation(migrationApi, credentials, null).invoke(c))
                .subscribe(new AccountMigrationObserver(observer.migrator, context));
    }
}
