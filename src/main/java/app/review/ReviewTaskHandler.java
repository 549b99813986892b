package app.review;

import android.app.Activity;
import android.content.Intent;

import runtime.Checks;

import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import errorreporting.Logger2;

import intents.IntentDispatcher;

import java.util.concurrent.ScheduledFuture;

import playreview.FtsqLiteDb;
import playreview.ReviewInfo;
import playreview.ReviewReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The meaning of target depends on kind: 0 expects a HomeActivity and a task whose result is a
 * ReviewInfo, 1 expects an Intent, and any other value expects a ScheduledFuture.
 */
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
                    FtsqLiteDb manager = ReviewHolder.manager;
                    // ReviewHolder.manager must be assigned before a successful task arrives, or
                    // this throws instead of launching the flow.
                    if (manager == null) {
                        Checks.throwUninitializedProperty("manager");
                        throw null;
                    }
                    ReviewInfo reviewInfo;
                    reviewInfo = (ReviewInfo) task.getResult();

                    // Launch the review dialog, or finish at once when the flow is to be skipped
                    Task flow;
                    if (reviewInfo.shouldSkipFlow()) {
                        flow = Tasks.forResult(null);
                    } else {
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
                        // Passes the activity's current system UI visibility so the dialog
                        // activity can match it.
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());

                        TaskCompletionSource<Void> flowSource = new TaskCompletionSource<>();

                        // The receiver gets flowSource, whose task becomes flow below.
                        intent.putExtra("result_receiver", new ReviewReceiver(manager.session, flowSource));
                        activity.startActivity(intent);
                        flow = flowSource.getTask();
                    }

                    Checks.checkNotNullExpressionValue(
                            flow, "manager.launchReviewFlow(activity, task.result)");
                    // Both branches yield a task, so the completion listener is attached whether
                    // or not the dialog was shown.
                    flow.addOnCompleteListener(androidx.activity.b_2.l);
                } else {
                    // A failed request is only logged, and no dialog is launched.
                    Logger2.instance.error(task.getException());
                }
                break;
            }
            case 1:
                IntentDispatcher.dispatch((Intent) this.target);
                break;
            default:
                ScheduledFuture future = (ScheduledFuture) this.target;

                // Passing false lets a run already in progress finish instead of interrupting it.
                future.cancel(false);
        }
    }
}
