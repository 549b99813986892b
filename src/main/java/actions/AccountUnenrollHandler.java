/*
 * Handles a push that removes an enrolled account. The constructor reads user_id and device_id
 * from the message data, and process() looks up the account stored for that pair. If it finds one,
 * it deletes the account by user id and sends a local broadcast. Nothing is deleted or broadcast
 * when either id is null or empty, when the lookup throws, or when it finds no account.
 */
package actions;

import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import accountdb.AccountDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrenix.mobileapp.model.Account;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

public final class AccountUnenrollHandler extends PushHandler {

    public final String userId;
    public final String deviceId;
    public static final int placeholder;

    static {
        placeholder = 0;
    }

    public AccountUnenrollHandler(FirebaseMessagingService fcmService, PowerManager.WakeLock wakeLock, Map<String, String> data) {
        super(fcmService, wakeLock, data);

        userId = data.get("user_id");
        deviceId = data.get("device_id");

    }

    @Override
    public final void process() {

        data.toString();

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId)) {

            AccountDatabase.getInstance(context);
            Account account = null;
            try {
                // A lookup failure ends processing quietly, with nothing deleted.
                account = AccountDatabase.getInstance(context).getAccountForDevice(userId, deviceId);
            } catch (Exception e) {
                e.getMessage();
                return;
            }

            if (account != null) {
                AccountDatabase.getInstance(context).deleteAccount(userId);

                // The broadcast carries no extras and stays within the app.
                Intent intent = new Intent("com.efgbank.digitalkey.action.ACCOUNT_UNENROLL_MESSAGE");

                LocalBroadcastManager.getInstance(service)
                        .sendBroadcast(intent);
            }
        }
    }

    @Override
    public final void execute() {
    }

}
