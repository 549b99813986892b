package dialog;

import android.content.DialogInterface;

/**
 * A dialog button that runs the given callback when pressed.
 */
public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final Runnable callback;

    public RunnableClickListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.run();
    }
}
