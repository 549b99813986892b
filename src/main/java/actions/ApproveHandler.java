/*
 * Turns an approval push into a pending approval the user can act on. The push constructor parses
 * the message fields: session, timeouts, the combo flag and whether action buttons are allowed.
 * process() calls startApproval(), which looks up the user's stored account summary, builds a
 * PendingApproval and enqueues it. While holding the wake lock it then posts the approve
 * notification, schedules cancellation on older Android versions and broadcasts locally.
 * showApproveNotification() builds the tap target as an activity back stack plus, when allowed,
 * approve, reject and report buttons. execute() separately reports the session to the server as
 * incompatible.
 */
package actions;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import app.accounts2.AccountIdentity;
import app.approval.ApprovalQueue;
import app.approval.KeyValuePair;
import app.approval.PendingApproval;
import account.AccountsRepository;
import app.client.SdkManager;
import app.core.SdkConfig;
import app.security.FeatureFlags;

import accountdb.AccountDatabase;

import api.ApiServiceProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.NotificationCompat;
import android.app.PendingIntent;

import androidx.core.content.ContextCompat;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.AlrenixReceiver;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.net.api.FTAPIService;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import runtime.Checks;

import services.AppServices;

import di.AlrenixClient;

import util.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import accounts.AccountSummary;

import io.reactivex.Observable;

import model.ApproveSession;
import com.alrenix.sdk.model.ApproveInfoBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ApproveHandler extends PushHandler {

    /**
     * When true, the session id is taken from recording_id and startApproval posts no
     * notification, though it still broadcasts.
     */
    public boolean approveCombo;
    public String serviceId;
    public String type;
    public String sessionId;
    public final String userId;
    /**
     * Raw value of the timeout key, or 0 when it is missing or not a number.
     */
    public long timeout;
    public boolean hasExtra;
    /**
     * Seconds after which the approval notification dismisses itself; 60 when missing or not a
     * number.
     */
    public int sessionTimeout;
    public ApproveInfoBody[] challenges;
    public List<Integer> actionCodes;
    /**
     * Decides whether approve, reject and report buttons are added to the notification.
     */
    public boolean actionable;
    public KeyValuePair[] approvalActions;
    public static final int placeholder;

    static {
        placeholder = 0;
    }

    public ApproveHandler(FirebaseMessagingService fcmService, PowerManager.WakeLock wakeLock, Map<String, String> data) {
        super(fcmService, wakeLock, data);

        this.approveCombo = Boolean.parseBoolean(data.get("approve_combo"));
        this.serviceId = data.get("service_id");
        this.type = data.get("type");
        this.userId = data.get("user_id");
        String deviceId = data.get("device_id");
        this.hasExtra = Boolean.parseBoolean(data.get("has_extra"));
        // Buttons need all four conditions: the push allows them, verify_to_approve is off for
        // this service, no adaptive flag is on for it, and has_extra is false; e.g.
        // allow_actionable=true with has_extra=true gives false. parseBoolean treats a missing key
        // as false.
        this.actionable = (Boolean.parseBoolean(data.get("allow_actionable")) && !FeatureFlags.isFlagEnabledForService("verify_to_approve", serviceId)
            && !FeatureFlags.hasEnabledAdaptiveFlag(new HashSet<>(Collections.singletonList(this.serviceId))) &&
            !hasExtra);
        String body = data.get("body");
        // Combo pushes that carry recording_id use its text before the first colon, e.g. "abc:17"
        // gives "abc"; without a colon the whole value is used.
        if (this.approveCombo && data.containsKey("recording_id")) {
            this.sessionId = data.get("recording_id").split(":")[0];
        } else {
            this.sessionId = data.get("session_id");
        }

        // Unlike parseBoolean, the numeric parsers throw on a missing key, so these fallbacks keep
        // construction from failing.
        try {
            this.timeout = Long.parseLong(data.get("timeout"));
        } catch (Exception exc) {
            this.timeout = 0L;
        }

        try {
            this.sessionTimeout = Integer.parseInt(data.get("session_timeout"));
        } catch (Exception ex) {
            this.sessionTimeout = 60;
        }

    }

    @Override
    public final void process() {

        if (!(this.hasExtra)) {

        }

        SdkConfig sdkConfig = SdkConfig.INSTANCE;
        // All approval work runs synchronously in startApproval() on the calling thread.
        startApproval();
    }

    @Override
    public final void execute() {

        FTAPIService apiService = ApiServiceProvider.getService();
        String userId = this.userId;
        String sessionId = this.sessionId;

        HashMap<String, String> FTUserIdHeader = new HashMap<>();
        FTUserIdHeader.put("SP-USER-ID", userId);
        // The user id travels in the SP-USER-ID header and the session id as the request argument.
        Observable<ResponseBody> request = apiService.incompatibleSession(FTUserIdHeader, sessionId);
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Objects.requireNonNull(scheduler, "scheduler == null");
        // The call is made on an I/O thread; OnSuccess or OnError then runs on the main thread.
        request.observeOn(scheduler)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new OnSuccess(), new OnError()
                );

    }

    /**
     * Builds a PendingApproval for this push and, if it is accepted, notifies and broadcasts. The
     * account comes from the stored summary for userId; when none is found, a null account is
     * passed on.
     */
    public final void startApproval() {
        Context core = this.context;
        Checks.checkNotNull(core, "context");

        AccountDatabase.getInstance(core);
        String userId = this.userId;
        Checks.checkNotNull(userId, "userId");
        AppServices database = SdkManager.INSTANCE.createClient().database;
        AccountIdentity.UserIdentity identity = new AccountIdentity.UserIdentity(userId);
        AccountsRepository services = (AccountsRepository) database;
        Objects.requireNonNull(services);
        boolean otherIdentity = (Object) identity instanceof AccountIdentity.OtherIdentity;
        Account account = null;

        if (!otherIdentity) {
            AlrenixClient repository = services.sdk;
            String identityUserId = identity.userId;
            Objects.requireNonNull(repository);
            Checks.checkNotNull(identityUserId, "userId");
            AccountSummary summary = repository.database.findSummaryByUserId(identityUserId, repository.databaseHelper);
            final Account getAccount = summary != null ? PermissionUtils.toAccount(summary) : account;

            String sessionId = this.sessionId;
            long timeout = this.timeout;
            int sessionTimeout = this.sessionTimeout;
            String type = this.type;
            Boolean value = Boolean.valueOf(this.approveCombo);
            KeyValuePair[] arguments = this.approvalActions;
            ApproveInfoBody[] challenges = this.challenges;
            List<Integer> actionCodes = this.actionCodes;

            final PendingApproval pendingApproval = new PendingApproval(getAccount, sessionId, timeout, sessionTimeout, type, value, arguments, challenges, actionCodes);
            // Nothing below runs unless the approval's timeoutMillis is positive and the queue's
            // enqueue returns true.
            if (pendingApproval.timeoutMillis > 0L && ApprovalQueue.getInstance().enqueue(pendingApproval)) {

                // The wake lock is held while notifying, scheduling and broadcasting, and released
                // at the end only if still held.
                wakeLock.acquire();
                if (!approveCombo) {
                    // The notification id is the session id's hash, the same id given to the
                    // cancellation below, so both refer to one notification.
                    showApproveNotification(pendingApproval.account.getServiceName(),
                            context.getString(R.string.push_notification_message),
                            userId,
                            sessionId.hashCode());
                }
                // setTimeoutAfter takes effect only from API 26, so older versions get an explicit
                // cancellation after timeoutMillis.
                if (Build.VERSION.SDK_INT < 26) {
                    AlrenixReceiver.scheduleCancellation(context, userId, sessionId.hashCode(), pendingApproval.timeoutMillis);
                }

                // Signals in-app listeners that an approval is waiting; the intent carries no
                // extras.
                Intent i = new Intent("com.efgbank.digitalkey.action.APPROVE_MESSAGE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);

                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            return;
        }
        AlrenixClient repository = services.sdk;
        AccountIdentity.OtherIdentity other = (AccountIdentity.OtherIdentity) (Object) identity;
        Objects.requireNonNull(repository);
        Checks.checkNotNull(null, "userId");
        throw null;
    }

    /**
     * Posts the approval notification under tag userName and id approvalId, then returns the
     * session id's hash. It repeats startApproval's account lookup to build a PendingApproval for
     * ApproveActivity. Tapping the notification launches that activity on top of its declared
     * parent activities, as TaskStackBuilder would.
     */
    public final int showApproveNotification(String serviceName,
                                             String body,
                                             String userName,
                                             int approvalId) {
        Context ctx = this.context;
        Checks.checkNotNull(ctx, "context");
        AccountDatabase.getInstance(ctx);
        String userId = this.userId;
        Checks.checkNotNull(userId, "userId");
        AppServices database = SdkManager.INSTANCE.createClient().database;
        AccountIdentity.UserIdentity identity = new AccountIdentity.UserIdentity(userId);
        AccountsRepository services = (AccountsRepository) database;
        Objects.requireNonNull(services);

        if (!((Object) identity instanceof AccountIdentity.OtherIdentity)) {
            AlrenixClient repository = services.sdk;
            String identityUserId = identity.userId;
            Objects.requireNonNull(repository);
            Checks.checkNotNull(identityUserId, "userId");
            AccountSummary summary = repository.database.findSummaryByUserId(identityUserId, repository.databaseHelper);
            final Account account = summary != null ? PermissionUtils.toAccount(summary) : null;

            String sessionId = this.sessionId;
            long timeoutMillis = this.timeout;
            int sessionTimeout = this.sessionTimeout;
            String type = this.type;

            Boolean approveCombo = this.approveCombo;
            KeyValuePair[] approveActions = this.approvalActions;
            ApproveInfoBody[] authChallenges = this.challenges;
            List<Integer> reportData = this.actionCodes;

            final PendingApproval pendingApproval = new PendingApproval(account, sessionId, timeoutMillis, sessionTimeout, type, approveCombo, approveActions, authChallenges, reportData);

            Intent showApproveWindowIntent = ApproveActivity.Companion.createIntent(context, pendingApproval);
            // The request code is the session's, so each approval's notification keeps a
            // PendingIntent of its own; FLAG_UPDATE_CURRENT updates only a repeated session's.
            int requestCode = sessionId.hashCode();
            Context context = ctx;
            ArrayList intentList = new ArrayList<>();
            ComponentName component = showApproveWindowIntent.getComponent();
            // An intent without an explicit component is resolved through the package manager; if
            // nothing resolves, only the target intent is used.
            if (component == null) {
                component = showApproveWindowIntent.resolveActivity(context.getPackageManager());
            }
            if (component != null) {
                // Parent activities are inserted in front of the target, outermost first
                int pos = intentList.size();
                try {
                    for (Intent parentIntent = androidx.core.app.NavUtils.getParentActivityIntent(context, component); parentIntent != null;
                            parentIntent = androidx.core.app.NavUtils.getParentActivityIntent(context, parentIntent.getComponent())) {
                        intentList.add(pos, parentIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A parent that cannot be found aborts the notification with an unchecked
                    // exception.
                    throw new IllegalArgumentException(e);
                }
            }
            intentList.add(showApproveWindowIntent);

            if (intentList.isEmpty()) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            }
            Intent[] intents = (Intent[]) intentList.toArray(new Intent[0]);
            // Only the first intent gets the task flags, so the launch replaces any existing task
            // of the app and returns to home when that task is finished.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            PendingIntent resultPendingIntent = PendingIntent.getActivities(context, requestCode, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
            // Maximum priority matters below API 26; from 26 the channel's importance decides
            // instead.
            int notificationPriority = NotificationCompat.PRIORITY_MAX;
            String channelId = "com.efgbank.digitalkey.notifications.APPROVE_CHANNEL";

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setSmallIcon(R.drawable.notification_status_bar);
            mBuilder.setColor(ContextCompat.getColor(context, R.color.notification_tint_color));
            mBuilder.setContentTitle(serviceName);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(body);
            mBuilder.setStyle(style);
            mBuilder.setContentText(body);
            mBuilder.setPriority(notificationPriority);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);

            // Buttons are added only for actionable pushes with no action codes; each sends its
            // action and the user id to the approve service through createActionIntent.
            if (this.actionable && (this.actionCodes == null || this.actionCodes.isEmpty())) {
                PendingIntent approvePendingIntent = createActionIntent("FT_ACTION_APPROVE", this.userId);
                mBuilder.addAction(0, context.getString(R.string.approve), approvePendingIntent);
                PendingIntent rejectPendingIntent = createActionIntent("FT_ACTION_REJECT", this.userId);
                mBuilder.addAction(0, context.getString(R.string.reject_actionable), rejectPendingIntent);
                PendingIntent fraudPendingIntent = createActionIntent("FT_ACTION_FRAUD", this.userId);
                mBuilder.addAction(0, context.getString(R.string.reject_report), fraudPendingIntent);
            }

            // sessionTimeout is in seconds, e.g. 60 gives a 60000 ms auto-dismiss.
            mBuilder.setTimeoutAfter(TimeUnit.SECONDS.toMillis(this.sessionTimeout));
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(userName, approvalId, mBuilder.build());

            // This is the value startApproval passes in as approvalId, so together with the tag it
            // identifies the posted notification.
            return sessionId.hashCode();
        }
        AlrenixClient repository = services.sdk;
        AccountIdentity.OtherIdentity other = (AccountIdentity.OtherIdentity) (Object) identity;
        Objects.requireNonNull(repository);
        Checks.checkNotNull(null, "userId");
        throw null;
    }

    /**
     * Builds a handler from an ApproveSession rather than a push: service and data stay null, and
     * actionable is always false, so its notifications never get action buttons.
     */
    public ApproveHandler(Context context, PowerManager.WakeLock wakeLock, ApproveSession params) {
        super(context, wakeLock);
        this.approveCombo = params.approveCombo;
        this.serviceId = params.serviceId;
        this.type = params.type;
        this.userId = params.userId;
        this.hasExtra = params.hasExtra;
        if (params.allowActionable) {
            SdkConfig sdkConfig = SdkConfig.INSTANCE;
        }
        this.actionable = false;
        this.sessionId = params.sessionId;
        this.timeout = params.timeout;
        this.sessionTimeout = params.sessionTimeout;
    }
}
