/*
 * Orders notification items by their approval's timeoutMillis, earliest first; both arguments must
 * be NotificationApproveSession or the casts throw.
 */
package app.notifications;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class NotificationDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((NotificationApproveSession) first).approveSession.timeoutMillis, ((NotificationApproveSession) second).approveSession.timeoutMillis);
    }
}
