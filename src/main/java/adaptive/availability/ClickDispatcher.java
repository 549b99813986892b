/*
 * Handles clicks for several unrelated screens in one listener: kind picks a branch, and target
 * and arg are cast to the objects that branch needs. Kinds 0 to 3 cover the walkthrough's
 * finishing dialog, a disclaimer acceptance, a toggle in MoreAdapter and an account pick in
 * UsernamelessAccountAdapter. Any other kind is treated as a snackbar action.
 */
package adaptive.availability;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.more2.MoreAdapter;
import app.security.PreferenceUtils;
import com.alrenix.mobileapp.ui.home.DisclaimerActivity;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.Objects;
import runtime.Checks;
import lang.ValueHolder;
import usernameless.ui.UsernamelessAccountAdapter;

public final class ClickDispatcher implements View.OnClickListener {

  /**
   * Selects the branch; the creator must pass target and arg of the types that branch casts to, or
   * onClick throws ClassCastException.
   */
  public final int kind;
  public final Object target;
  public final Object arg;

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      // Marks the walkthrough complete before finishing with RESULT_OK (-1);
      // AdaptiveWalkthroughActivity.finish then also saves the page timings and queues their
      // upload.
      case 0:
        {
          AlertDialog dialog = (AlertDialog) this.target;
          AdaptiveWalkthroughActivity activity = (AdaptiveWalkthroughActivity) this.arg;
          Checks.checkParameterNotNull(activity, "this$0");
          dialog.dismiss();
          activity.getStorageHelper().putFlag("PREF_ADAPTIVE_WALKTHROUGH_COMPLETE");
          activity.setResult(-1);
          activity.finish();
          return;
        }
      // The ValueHolder holds the preference key; that key is set to true and also returned to the
      // caller as EXTRA_DISCLAIMER with RESULT_OK.
      case 1:
        {
          DisclaimerActivity activity = (DisclaimerActivity) this.target;
          ValueHolder propertyName = (ValueHolder) this.arg;
          int marker = DisclaimerActivity.INIT_MARKER;
          Checks.checkParameterNotNull(activity, "this$0");
          Checks.checkParameterNotNull(propertyName, "$disclaimerSharedPreferencePropertyName");
          PreferenceUtils.putBoolean2(activity, (String) propertyName.value, true);
          Intent intent = new Intent();
          intent.putExtra("EXTRA_DISCLAIMER", (String) propertyName.value);
          activity.setResult(-1, intent);
          activity.finish();
          return;
        }
      // Passes the tapped item and its adapter position to the adapter's onToggle callback.
      case 2:
        {
          MoreAdapter adapter = (MoreAdapter) this.target;
          RecyclerView.ViewHolder holder = (MoreAdapter.MoreViewHolder.ActionViewHolder) this.arg;
          Checks.checkParameterNotNull(adapter, "this$0");
          Checks.checkParameterNotNull(holder, "$this_apply");
          ((Function2) adapter.onToggle)
              .invoke(adapter.items.get(holder.getBindingAdapterPosition()), holder.getBindingAdapterPosition());
          return;
        }
      case 3:
        {
          UsernamelessAccountAdapter adapter = (UsernamelessAccountAdapter) this.target;
          RecyclerView.ViewHolder holder = (UsernamelessAccountAdapter.AccountViewHolder) this.arg;
          Checks.checkParameterNotNull(adapter, "this$0");
          Checks.checkParameterNotNull(holder, "$viewHolder");
          Function1 onAccountClick = adapter.onAccountSelected;
          int position = holder.getBindingAdapterPosition();
          // NO_POSITION means the holder is not bound to an item, for example while it is being
          // removed, so the click is dropped instead of indexing the list with -1.
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          Object item = adapter.getCurrentList().get(position);
          Checks.checkValueNotNull(item, "getItem(viewHolder.bindingAdapterPosition)");
          onAccountClick.invoke(item);
          return;
        }
      default:
        {
          BaseTransientBottomBar snackbar = (Snackbar) this.target;
          View.OnClickListener listener = (View.OnClickListener) this.arg;
          Objects.requireNonNull(snackbar);
          // Material's snackbar action click, merged here by the shrinker (no app code passes
          // this kind), on the public API. The caller's action runs before the snackbar is
          // dismissed; dismiss() reports the manual event, not the "dismissed by action" one (1).
          listener.onClick(view);
          snackbar.dismiss();
          return;
        }
    }
  }

  /**
   * Arguments come in the order target, arg, kind, which differs from the field order.
   */
  public ClickDispatcher(Object target, Object arg, int kind) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
  }
}
