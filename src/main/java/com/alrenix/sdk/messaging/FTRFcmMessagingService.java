/*
 * Receives push messages and token refreshes for the SDK. It checks each message's data fields and
 * sends it to one of three handler types. A rejected message is reported as a local broadcast.
 * onCreate must run before either callback: it makes sure the SDK is initialized, then copies the
 * encrypted store and the handler dependencies from the dependency provider into fields used
 * later. A new token is written encrypted and its uploaded flag is stored as false. attachedTo
 * builds an instance for apps that own their messaging service and forward its calls here.
 */
package com.alrenix.sdk.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import app.di.SdkComponent;
import app.di.SdkInitializer;

import java.util.Map;

import kotlin.text.StringsKt;

import app.push.AccountUnenrollHandler;
import app.push.ApproveMessageHandler;
import app.push.HandlerDependencies;
import app.push.NotificationHandler;
import app.push.QrScanRequestHandler;

import app.auth2.EncryptedPrefsStore;

public final class FTRFcmMessagingService extends FirebaseMessagingService {

    public static final Companion companion = new Companion();

    /**
     * Set in onCreate and null until then, so onNewToken and onMessageReceived both depend on
     * onCreate having run first.
     */
    public EncryptedPrefsStore storageHelper;
    public HandlerDependencies factory;

    /** Reads the current FCM registration token and reports it, or the failure, to the callback. */
    public static void getToken(final app.client.Callback2<String> callback) {
        // The result arrives asynchronously when the task completes, and exactly one of onResult
        // or onError runs for each call.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onResult(task.getResult());
            } else {
                callback.onError(task.getException());
            }
        });
    }

    @Override
    public final void onNewToken(String token) {
        // The upload flag is reset even when storing the token fails
        try {
            storageHelper.writeEncrypted("PREF_ENCRYPTED_FCM_TOKEN", token);
        } catch (Throwable ignored) {
        }
        storageHelper.putValue("PREF_FCM_TOKEN_UPLOADED", Boolean.FALSE);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Initialization is skipped when it has already been done, so a service created after the
        // app started reuses the existing component.
        if (!SdkInitializer.initialized) {
            Context applicationContext = getApplicationContext();
            SdkInitializer.initialize(applicationContext);
        }
        this.storageHelper = SdkInitializer.getStorageHelper();
        // Force creation of objects ahead of time
        ((SdkComponent) SdkInitializer.getDiProvider()).getFtrsqLiteDB();
        this.factory = ((SdkComponent) SdkInitializer.getDiProvider()).networkClient;
        new Gson();
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Every data entry is copied into a Bundle as a string, and this is the form the handlers
        // receive; the message's notification part is never read.
        Map<String, String> dataPayload = message.getData();
        Bundle notification = new Bundle();
        for (Map.Entry<String, String> item : dataPayload.entrySet()) {
            notification.putString(item.getKey(), item.getValue());
        }
        notification.toString();
        String action = notification.getString("action", "");
        // A payload is valid only when action, user_id and device_id are all present and not
        // blank. A missing key falls back to the empty string, which isBlank treats as blank.
        // Example: action "approve" with user_id " " fails at the second check, and device_id is
        // never read.
        boolean isValid = false;
        if (!StringsKt.isBlank(action)) {
            String userId = notification.getString("user_id", "");
            if (!StringsKt.isBlank(userId)) {
                String deviceId = notification.getString("device_id", "");
                isValid = !StringsKt.isBlank(deviceId);
            }
        }
        if (!isValid) {
            Intent errorIntent = new Intent("com.alrenix.sdk.action.GENERIC_NOTIFICATION_ERROR");
            String errorMsg = "Invalid payload: " + errorIntent.getAction();
            errorIntent.putExtra("error", errorMsg);
            LocalBroadcastManager.getInstance(this).sendBroadcast(errorIntent);
            return;
        }

        HandlerDependencies factory = this.factory;
        // action was already found non-blank above, so it is non-null here and the outer null
        // branch cannot be reached from this path.
        String notificationType = notification.getString("action");
        NotificationHandler notificationHandler;
        if (notificationType != null) {
            // Dispatch compares the hash first and then confirms with equals, so an action whose
            // hash matches a known one still ends up as null. Matching is case-sensitive:
            // "Approve" is treated as unknown.
            int hashCode = notificationType.hashCode();

            if (hashCode != -793050291) {
                if (hashCode != -411826049) {
                    if (hashCode == 563217739 && notificationType.equals("qr_code")) {
                        // All three handlers get the same three dependencies plus the whole
                        // bundle, and each reads the fields it needs from it.
                        notificationHandler = new QrScanRequestHandler(
                                factory.broadcastHelper,
                                notification,
                                factory.sqlDb,
                                factory.helper
                        );
                    } else {
                        notificationHandler = null;
                    }
                } else if (notificationType.equals("unenroll")) {
                    notificationHandler = new AccountUnenrollHandler(
                            factory.broadcastHelper,
                            notification,
                            factory.sqlDb,
                            factory.helper
                    );
                } else {
                    notificationHandler = null;
                }
            } else if (notificationType.equals("approve")) {
                notificationHandler = new ApproveMessageHandler(
                        factory.broadcastHelper,
                        notification,
                        factory.sqlDb,
                        factory.helper
                );
            } else {
                notificationHandler = null;
            }
        } else {
            notificationHandler = null;
        }

        // Any action other than the three matched ones ends here and is reported by broadcast,
        // never thrown.
        if (notificationHandler == null) {
            String errorMsg = "Unknown notification action: " + action;
            Intent errorIntent = new Intent("com.alrenix.sdk.action.GENERIC_NOTIFICATION_ERROR");
            errorIntent.putExtra("error", errorMsg);
            LocalBroadcastManager.getInstance(this).sendBroadcast(errorIntent);
            return;
        }

        // process runs synchronously inside this callback.
        notificationHandler.process();
    }

    /**
     * This service's handling run inside an app whose own messaging service is the one Firebase
     * calls: an instance on the app's context, created as Android creates a service. The app hands
     * it each message (onMessageReceived) and each new token (onNewToken).
     */
    public static FTRFcmMessagingService attachedTo(Context context) {
        FTRFcmMessagingService service = new FTRFcmMessagingService();
        // The base context must be attached before onCreate, because onCreate reads
        // getApplicationContext and later broadcasts use this instance as their context.
        service.attachBaseContext(context);
        service.onCreate();
        return service;
    }

    public static final class Companion {
    }
}
