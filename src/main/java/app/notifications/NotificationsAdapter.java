/*
 * RecyclerView list adapter for NotificationApproveSession items that diffs them by session id and
 * by full equality. onCreateViewHolder inflates the item layout, collects its four child views
 * into a ComponentsHolder and sets an ItemClickListener, built from this adapter and the holder,
 * on the row. onBindViewHolder fills in the localized type label, the first extra, a formatted
 * date and the unread indicator. onItemClick is stored on the adapter that the listener receives.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adaptive.availability.ItemClickListener;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.approval.KeyValuePair;
import app.approval.PendingApproval;
import app.security.LocalizedDateFormatter;
import app.security.StringResources;
import app.ui.ComponentsHolder;

import kotlin.collections.ArraysKt;

import com.efgbank.digitalkey.R;

import kotlin.jvm.functions.Function1;

import runtime.Checks;

import common.ScanResultFilter;

import kotlin.Unit;

import java.util.Date;
import java.util.Locale;

public final class NotificationsAdapter extends ListAdapter {
    public final Function1<NotificationApproveSession, Unit> onItemClick;

    public NotificationsAdapter(final Function1<? super NotificationApproveSession, Unit> onItemClick) {
        super(new NotificationDiffCallback());
        this.onItemClick = (Function1<NotificationApproveSession, Unit>) onItemClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        Checks.checkParameterNotNull(viewGroup, "parent");
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_notification_item, viewGroup, false);
        // missingId is advanced before each lookup, so when a lookup returns null it names the
        // first missing view; if the subtitle view is absent, the exception reports the
        // notificationSubtitle resource name.
        int missingId = R.id.notificationDate;
        final TextView delegate = (TextView) ScanResultFilter.findChildViewById(inflate, R.id.notificationDate);
        if (delegate != null) {
            missingId = R.id.notificationSubtitle;
            TextView delegateValue = (TextView) ScanResultFilter.findChildViewById(inflate, R.id.notificationSubtitle);
            if (delegateValue != null) {
                missingId = R.id.notificationTitle;
                final TextView delegateForDefaultTypeQualifiers = (TextView) ScanResultFilter.findChildViewById(inflate, R.id.notificationTitle);
                if (delegateForDefaultTypeQualifiers != null) {
                    missingId = R.id.unreadIndicator;
                    View lazyValue = ScanResultFilter.findChildViewById(inflate, R.id.unreadIndicator);
                    if (lazyValue != null) {
                        // Reached only when all four views exist; the root is cast to
                        // ConstraintLayout, so the layout's root must be one.
                        final NotificationViewHolder binding = new NotificationViewHolder(new ComponentsHolder((ConstraintLayout) inflate, delegate, delegateValue, delegateForDefaultTypeQualifiers, lazyValue));
                        binding.binding.getRoot().setOnClickListener(new ItemClickListener(this, binding, 2));
                        return binding;
                    }
                }
            }
        }
        final String resourceName = inflate.getResources().getResourceName(missingId);
        // A missing view is reported with the resource name of the first view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder c0, final int index) {
        final NotificationViewHolder holder = (NotificationViewHolder) c0;
        final NotificationApproveSession item = (NotificationApproveSession) this.getItem(index);
        Checks.checkExpressionNotNull(item, "item");
        final Context context = holder.binding.getRoot().getContext();
        final TextView delegate = (TextView) holder.binding.delegate;

        final String s = item.approveSession.type;
        Checks.checkExpressionNotNull(s, "notification.approveSession.type");
        final Locale default1 = Locale.getDefault();
        Checks.checkExpressionNotNull(default1, "getDefault()");

        // The type is lowercased with the device's default locale and prefixed to form a string
        // resource name; type LOGIN looks up account_history_type_login.
        String string = s.toLowerCase(default1);
        string = StringResources.getStringByName(context, new StringBuilder("account_history_type_").append(string).toString());
        Checks.checkExpressionNotNull(string, "it");
        // An empty lookup result becomes null, so the raw type, such as LOGIN, is shown instead.
        string = (string.length() > 0) ? string : null;
        delegate.setText(string != null ? string : item.approveSession.type);

        // The first extraInfo pair becomes the key, a space and the value; the text is empty when
        // extraInfo is null or has no elements.
        final KeyValuePair firstExtra = item.approveSession.extraInfo != null ? ArraysKt.firstOrNull(item.approveSession.extraInfo) : null;
        final TextView typeParameterResolver = (TextView) holder.binding.typeParameterResolver;
        String s3;
        if (firstExtra != null) {
            s3 = firstExtra.getKey() + " " + firstExtra.getValue();
        }
        else {
            s3 = null;
        }
        if (s3 == null) {
            s3 = "";
        }
        typeParameterResolver.setText(s3);

        Object o = item.approveSession;
        // Moves the timeout instant back by the timeout length in milliseconds; timeoutMillis
        // 1,000,000 with 300 timeout seconds gives a Date at 700,000.
        o = new Date(((PendingApproval) o).timeoutMillis - ((PendingApproval) o).getTimeoutSeconds() * 1000);

        final TextView groupsDelegate = (TextView) holder.binding.delegateForDefaultTypeQualifiers;
        Checks.checkExpressionNotNull(context, "this");
        // A new formatter is built from the row's context on every bind.
        final LocalizedDateFormatter localizedDateFormatter = new LocalizedDateFormatter(context);
        groupsDelegate.setText(String.valueOf(localizedDateFormatter.formatDateTimeLocalized((Date) o)));

        final View unreadIndicator = (View) holder.binding.lazyValue;
        Checks.checkExpressionNotNull(unreadIndicator, "binding.unreadIndicator");
        // 0 and 8 are View.VISIBLE and View.GONE, so the indicator takes no space for read items.
        unreadIndicator.setVisibility(item.isUnread ? 0 : 8);
    }

    /**
     * Rows are the same item when their sessionIds match, and their content is unchanged only when
     * both the approval and the unread flag are equal, so flipping isUnread rebinds the row.
     */
    public static final class NotificationDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(final Object notificationApproveSession, final Object notificationApproveSession2) {
            return Checks.areEqual((NotificationApproveSession) notificationApproveSession, (NotificationApproveSession) notificationApproveSession2);
        }

        @Override
        public final boolean areItemsTheSame(final Object notificationApproveSession, final Object notificationApproveSession2) {
            return Checks.areEqual(((NotificationApproveSession) notificationApproveSession).approveSession.sessionId, ((NotificationApproveSession) notificationApproveSession2).approveSession.sessionId);
        }
    }

    /**
     * Inner holder for one row; its item view is the binding's root.
     */
    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final ComponentsHolder binding;

        public NotificationViewHolder(final ComponentsHolder binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


    }
}
