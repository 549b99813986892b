package home.migration;

import com.efgbank.digitalkey.R;

import dh.p_2;

import errorreporting.Logger2;
import qg.k_2;

public final class SomethingWentWrongHandler implements p_2 {
  public final MigrationCompletionListener holder;

  public SomethingWentWrongHandler(MigrationCompletionListener holder) {this.holder = holder;}

  @Override
  public Object i(Object o, Object o2) {
    // The arguments must be an Integer and a Throwable, or the casts throw ClassCastException. The
    // integer is passed unchanged as the first argument of showOkAlert.
    Integer isAccountsToBeMigrated = (Integer) o;
    Throwable throwable = (Throwable) o2;
    holder.activity.showOkAlert(isAccountsToBeMigrated,
        holder.activity.getString(R.string.error_something_went_wrong));
    Logger2.report(throwable);
    return k_2.a;
  }
}
