/*
 * Stateless dialog button listener that dismisses the dialog whichever button was pressed; one
 * shared instance is created in the static initializer.
 */
package app.more;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public static final DismissClickListener instance;

  @Override  
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }

  static {
    instance = new DismissClickListener();
  }
}
