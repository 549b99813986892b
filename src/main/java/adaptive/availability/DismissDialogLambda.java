package adaptive.availability;

import android.content.DialogInterface;

public final class DismissDialogLambda extends eh.k_2
    implements dh.p_2 {

  /**
   * Holds no state, so one shared instance serves every dialog.
   */
  public static final DismissDialogLambda INSTANCE = new DismissDialogLambda();

  @Override
  public final Object i(Object dialog, Object button) {
    DialogInterface dialogInterface = (DialogInterface) dialog;
    int which;
    which = ((Number) button).intValue();
    eh.i_2.i(dialogInterface, "dialogInterface");
    // Only closes the dialog, whatever button was pressed.
    dialogInterface.dismiss();
    return qg.k_2.a;
  }

  public DismissDialogLambda() {
    super(2);
  }
}
