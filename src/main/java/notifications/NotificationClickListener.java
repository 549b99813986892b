package notifications;

import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.notifications.NotificationsActivity;

import app.notifications.NotificationApproveSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A tap on a notification opens the approve screen for its session, through the list's result
 * launcher, so the session is dropped from the list once it is answered.
 */
public final class NotificationClickListener extends Lambda implements Function1 {
    public final NotificationsActivity activity;

    public NotificationClickListener(NotificationsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object item) {
        NotificationApproveSession notification = (NotificationApproveSession) item;
        activity.resultLauncher.launch(ApproveActivity.Companion.createIntent(activity, notification.approveSession));
        return Unit.INSTANCE;
    }
}
