/*
 * Wraps a non-null Android Context, from which ScheduleUploadJob obtains the WorkManager instance.
 */
package app.adaptive;

import android.content.Context;

import runtime.Checks;

public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        Checks.checkParameter(context, "context");
        this.context = context;
    }
}
