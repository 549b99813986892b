/*
 * Error callback for MigrationCompletionListener's biometrics activation: it shows an OK alert
 * with the generic error text and reports the throwable.
 */
package home.migration;

import com.efgbank.digitalkey.R;

import kotlin.jvm.functions.Function2;

import errorreporting.Logger2;
import kotlin.Unit;

public final class SomethingWentWrongHandler implements Function2 {
  public final MigrationCompletionListener holder;

  public SomethingWentWrongHandler(MigrationCompletionListener holder) {this.holder = holder;}

  @Override
  public Object invoke(Object o, Object o2) {
    // The casts assume an Integer first and a Throwable second; any other types throw
    // ClassCastException.
    Integer isAccountsToBeMigrated = (Integer) o;
    Throwable throwable = (Throwable) o2;
    holder.activity.showOkAlert(isAccountsToBeMigrated,
        holder.activity.getString(R.string.error_something_went_wrong));
    Logger2.report(throwable);
    return Unit.INSTANCE;
  }
}
