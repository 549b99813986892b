/*
 * Applies each NotificationsUiState to the notifications screen. It sets the visibility of the
 * empty-state group, the list and the progress dialog from the loading flag and the list contents,
 * then submits the list to the adapter. The activity's binding and progressDialog must be set
 * before the first call, or the call throws.
 */
package app.notifications;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import app.ui.NotificationsBinding;

import com.alrenix.mobileapp.ui.notifications.NotificationsActivity;

import android.app.ProgressDialog;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.Unit;

public final class NotificationsStateObserver extends Lambda implements Function1 {
    public final NotificationsActivity activity;
    public final NotificationsAdapter adapter;

    public NotificationsStateObserver(final NotificationsActivity activity, final NotificationsAdapter adapter) {
        super(1);
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(final Object o) {
        final boolean isLoading = ((NotificationsUiState) o).isLoading;
        final List<NotificationApproveSession> getNotifications = ((NotificationsUiState) o).notifications;
        final NotificationsBinding binding = activity.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            // throw null ensures the method never goes on with a null binding, whatever
            // throwUninitialized does.
            throw null;
        }
        final Group emptyNotificationsGroup = binding.emptyNotificationsGroup;
        Checks.checkExpressionNotNull(emptyNotificationsGroup, "binding.emptyNotificationsGroup");
        // The empty state shows only when loading has finished with no items, and while loading
        // both it and the list are hidden; isLoading false with an empty list shows the empty
        // group and the list.
        emptyNotificationsGroup.setVisibility(!isLoading && getNotifications.isEmpty() ? 0 : 8);
        final NotificationsBinding binding2 = activity.binding;
        if (binding2 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        final View notificationsList = binding2.notificationsList;
        Checks.checkExpressionNotNull(notificationsList, "binding.notificationsList");
        notificationsList.setVisibility(isLoading ? 8 : 0);
        if (isLoading) {
            final ProgressDialog progressDialog = activity.progressDialog;
            if (progressDialog == null) {
                Checks.throwUninitialized("progressDialog");
                throw null;
            }
            progressDialog.show();
        } else {
            final ProgressDialog progressDialog2 = activity.progressDialog;
            if (progressDialog2 == null) {
                Checks.throwUninitialized("progressDialog");
                throw null;
            }
            progressDialog2.hide();
        }
        // The list is submitted in every state, including while loading.
        adapter.submitList(getNotifications);
        return Unit.INSTANCE;
    }
}
