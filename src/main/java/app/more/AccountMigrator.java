/*
 * Holds the PIN and the adaptive flag for one migration and starts it. It asks the SDK's migration
 * API for migratable accounts and hands the result to an AccountRestoreObserver, which reads the
 * adaptive flag to choose its UI path.
 */
package app.more;

import android.content.Context;

import future.ResultFuture;
import app.client.SdkManager;
import account.GetMigratableAccountsContinuation;
import account.PresenceProvider;

import java.util.Objects;

public final class AccountMigrator {
  public final char[] pin;
  public boolean adaptive;
  public static final int initialValue;

  static {
    initialValue = 0;
  }

  public AccountMigrator(boolean adaptiveEnrollment, char[] pin) {
    this.adaptive = adaptiveEnrollment;
    this.pin = pin;
  }

  public final void startMigration(Context context) {
    PresenceProvider migrationRepository =
        (PresenceProvider) SdkManager.INSTANCE.createClient().migrationApi;
    Objects.requireNonNull(migrationRepository);
    // The continuation runs inside a ResultFuture, and the observer receives either the
    // MigratableAccounts value or the error, together with this migrator and the given context.
    new ResultFuture<>(c -> new GetMigratableAccountsContinuation(migrationRepository).invoke(c))
        .subscribe(new AccountRestoreObserver(this, context));
  }
}
