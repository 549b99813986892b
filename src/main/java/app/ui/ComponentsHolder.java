package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * View binding under this name for two row layouts, as MainScreenBinding serves more than one:
 * R.layout.view_notification_item (NotificationsAdapter) and
 * R.layout.transaction_3ds_card_approve_info (ApproveExtraInfoAdapter). The four view fields are
 * typed Object and named as the callers read them; each constructor says which view goes where.
 */
public final class ComponentsHolder implements ViewBinding {
    public final View root;

    /** Notification: the title, which shows the request type. Card: the card image. */
    public final Object delegate;

    /** Notification: the subtitle, which shows the first extra value. Card: the bottom barrier. */
    public final Object typeParameterResolver;

    /** Notification: the date. Card: the card number. */
    public final Object delegateForDefaultTypeQualifiers;

    /** Notification: the unread indicator. Card: the guideline. */
    public final Object lazyValue;

    /** Arguments in the order of the layout's ids: date, subtitle, title, unread indicator. */
    public ComponentsHolder(ConstraintLayout root, TextView notificationDate,
        TextView notificationSubtitle, TextView notificationTitle, View unreadIndicator) {
        this.root = root;
        this.delegate = notificationTitle;
        this.typeParameterResolver = notificationSubtitle;
        this.delegateForDefaultTypeQualifiers = notificationDate;
        this.lazyValue = unreadIndicator;
    }

    public ComponentsHolder(ConstraintLayout root, Barrier bottomBarrier, ImageView cardImage,
        TextView cardNumber, Guideline guideline) {
        this.root = root;
        this.delegate = cardImage;
        this.typeParameterResolver = bottomBarrier;
        this.delegateForDefaultTypeQualifiers = cardNumber;
        this.lazyValue = guideline;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
