/*
 * Adapts the completion of a Play services task, such as a Firebase messaging token request, onto
 * a Callback2. A successful task passes its result to onResult. Otherwise onError receives the
 * task's exception or, when there is none, a new Throwable describing the failure.
 */
package app.push;

import app.client.Callback2;

import runtime.Checks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FirebaseTokenCallback implements OnCompleteListener {
    public final Callback2 callback;

    public FirebaseTokenCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        Callback2 callback = this.callback;
        if (task.isSuccessful()) {
            Object result = task.getResult();
            callback.onResult(result);
        } else if (task.getException() != null) {
            Exception exception = task.getException();
            Checks.checkNotNull(exception);
            callback.onError(exception);
        } else {
            callback.onError(new Throwable("FirebaseMessaging.getToken failed without error"));
        }
    }
}
