/*
 * Two-argument dialog click callback, shared through INSTANCE, that dismisses the clicked dialog
 * whatever button index it receives.
 */
package adaptive.availability;

import android.content.DialogInterface;

public final class DismissDialogLambda extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function2 {

  public static final DismissDialogLambda INSTANCE = new DismissDialogLambda();

  @Override
  public final Object invoke(Object dialog, Object button) {
    DialogInterface dialogInterface = (DialogInterface) dialog;
    int which;
    which = ((Number) button).intValue();
    // A null dialog argument throws here, before dismiss is reached.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
    dialogInterface.dismiss();
    return kotlin.Unit.INSTANCE;
  }

  public DismissDialogLambda() {
    super(2);
  }
}
