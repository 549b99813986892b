/*
 * A completion listener whose kind picks one of three actions on its target. Kind 0 expects a
 * HomeActivity and a task whose result is a ReviewInfo; it launches the in-app review flow on
 * success and logs the exception on failure. Kind 1 broadcasts the target Intent, and any other
 * kind cancels the target ScheduledFuture; both ignore the task. The target must match the cast
 * for its kind, or onComplete throws ClassCastException.
 */
package app.review;

import android.app.Activity;
import android.content.Intent;

import runtime.Checks;

import com.alrenix.mobileapp.ui.home.HomeActivity;

import errorreporting.Logger2;

import com.alrenix.mobileapp.AlrenixApplication;

import java.util.concurrent.ScheduledFuture;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewTaskHandler implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public ReviewTaskHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {

        switch (this.kind) {
            case 0: {
                Activity activity = (HomeActivity) this.target;

                Checks.checkNotNullParameter(activity, "$activity");
                Checks.checkNotNullParameter(task, "task");
                boolean success = task.isSuccessful();
                if (success) {
                    ReviewManager manager = ReviewHolder.manager;
                    // ReviewHolder.manager must be set before a successful request completes; if
                    // it is still null, this throws an uninitialized-property error.
                    if (manager == null) {
                        Checks.throwUninitializedProperty("manager");
                        throw null;
                    }
                    ReviewInfo reviewInfo;
                    reviewInfo = (ReviewInfo) task.getResult();

                    Task flow = manager.launchReviewFlow(activity, reviewInfo);

                    Checks.checkNotNullExpressionValue(
                            flow, "manager.launchReviewFlow(activity, task.result)");
                    // Both branches yield a task, so the completion listener is attached whether
                    // or not the dialog was shown. It does nothing: the flow's result does not say
                    // whether a review was left.
                    flow.addOnCompleteListener(done -> { });
                } else {
                    Logger2.instance.error(task.getException());
                }
                break;
            }
            case 1:
                AlrenixApplication.broadcastIntent((Intent) this.target);
                break;
            // Every kind other than 0 and 1 lands here, so any other kind is treated as a cancel
            // request.
            default:
                ScheduledFuture future = (ScheduledFuture) this.target;

                // Passing false lets a run already in progress finish; only runs that have not
                // started are stopped.
                future.cancel(false);
        }
    }
}
