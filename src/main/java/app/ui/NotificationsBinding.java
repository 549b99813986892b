/*
 * Binds the notifications screen: inflate builds R.layout.activity_notifications, and bind checks
 * five ids. It keeps the empty-state group and the list, and wraps the toolbar's view in its own
 * ToolbarBinding. The first missing id ends bind with a NullPointerException that names it.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.activity_notifications, in the form the Android build generates.
 */
public final class NotificationsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Group emptyNotificationsGroup;

    public final RecyclerView notificationsList;

    /**
     * A nested binding, not a view: the included toolbar's children are reached through it.
     */
    public final ToolbarBinding toolbar;

    public NotificationsBinding(ConstraintLayout rootView, Group emptyNotificationsGroup, RecyclerView notificationsList, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.emptyNotificationsGroup = emptyNotificationsGroup;
        this.notificationsList = notificationsList;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static NotificationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is kept false for the inflater so it returns the inflated root instead of the
        // parent; the explicit addView does the attaching.
        View root = inflater.inflate(R.layout.activity_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationsBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        missingId: {
            id = R.id.emptyNotificationsGroup;
            Group emptyNotificationsGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyNotificationsGroup == null) {
                break missingId;
            }

            // The image and the message must exist or bind fails, but neither is stored in the
            // binding; code that needs them has to look them up itself.
            id = R.id.emptyNotificationsImage;
            View emptyNotificationsImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyNotificationsImage == null) {
                break missingId;
            }

            id = R.id.emptyNotificationsMessage;
            View emptyNotificationsMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyNotificationsMessage == null) {
                break missingId;
            }

            id = R.id.notificationsList;
            RecyclerView notificationsList = ViewBindings.findChildViewById(rootView, id);
            if (notificationsList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Runs only after the toolbar view was found, so ToolbarBinding.bind never gets null;
            // anything it throws for the toolbar's own children passes straight out of this bind.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

            return new NotificationsBinding((ConstraintLayout) rootView, emptyNotificationsGroup, notificationsList, toolbar);
        }
        // id still holds the failed lookup's id here, since every break leaves right after setting
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
