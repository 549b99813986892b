package migration;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.SecureStorage;
import app.metrics.UsernamelessQrFlow;
import app.scheduling.EventUploader;

import errorreporting.Logger2;

import com.alrenix.mobileapp.model.AccountsMigrationResource;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException;
import com.google.firebase.remoteconfig.internal.c_2;
import com.google.firebase.remoteconfig.internal.d;
import com.google.gson.Gson;

import crypto.aes.AesUtils;

import device.DeviceNameProvider;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import logging.ErrorLogger;

/*
 * Shared callback object: mode selects which of the wrapped operations runs
 * for each of the implemented callback interfaces.
 */

public final class MigrationCallback implements Consumer, SynchronizationGuard.CriticalSection, Continuation {
    /**
     * primary and secondary are cast according to mode, so the constructor arguments must match
     * the types that mode expects. A mismatch only fails, with ClassCastException, when the
     * callback runs.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;

    @Override
    public final Object execute() {
        // Any mode other than 1 takes the default branch, so an unlisted value is not rejected.
        switch (this.mode) {
            case 1: {
                EventUploader uploader = (EventUploader) this.primary;
                UsernamelessQrFlow usernamelessQrFlow = (UsernamelessQrFlow) this.secondary;
                return uploader.eventStore.loadEvents(usernamelessQrFlow);
            }
            default: {
                EventUploader uploader = (EventUploader) this.primary;
                Map map = (Map) this.secondary;
                Objects.requireNonNull(uploader);
                // Each entry must pair a String key with an Integer count. An empty map records
                // nothing.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    uploader.healthMetrics.recordDroppedEvents(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
        }
    }

    @Override
    public final void accept(Object response) throws Exception {
        Context context = (Context) this.primary;
        String serverKey = (String) this.secondary;
        // accept ignores mode: primary must be a Context and secondary the server key.
        AccountsMigrationResource.MigrationToken migrationToken = (AccountsMigrationResource.MigrationToken) response;
        String receivedToken = migrationToken.getMigrationToken();
        // An empty token stores and logs nothing. A null token throws here before any write.
        if (!(receivedToken.length() == 0)) {
            Logger2.log.info("Response received for migration token");
            String udid = SecureStorage.deviceUdid;
            String serverToken = migrationToken.getMigrationToken();
            MigrationStore.MigrationConfig loadMigrationConfig = MigrationStore.loadMigrationConfig(context);
            // A stored config for a different device id is discarded along with its server tokens
            // rather than merged.
            if (loadMigrationConfig == null || !MigrationStore.MigrationConfig.getDeviceId(loadMigrationConfig).equals(udid)) {
                loadMigrationConfig = new MigrationStore.MigrationConfig(udid);
            }
            MigrationStore.MigrationConfig.setAccountName(loadMigrationConfig, new DeviceNameProvider(context).getDeviceName());
            // A second token for the same server key replaces the first.
            MigrationStore.MigrationConfig.getServers(loadMigrationConfig).put(serverKey, serverToken);
            SharedPreferences sharedPreferences = context.getSharedPreferences("accounts_migration_prefs", 0);
            // The first 16 bytes of the device id form the IV, and copyOfRange pads with zero
            // bytes when the id is shorter. loadMigrationConfig derives the IV the same way from
            // migration_udid, so that key must always hold exactly this id.
            byte[] copyOfRange = Arrays.copyOfRange(MigrationStore.MigrationConfig.getDeviceId(loadMigrationConfig).getBytes(), 0, 16);
            String encrypt = AesUtils.encrypt(new Gson().toJson(loadMigrationConfig), SecureStorage.aesSecretKey, copyOfRange);
            // Both keys go in one edit so the id and the ciphertext it decrypts stay paired.
            sharedPreferences.edit().putString("migration_udid", MigrationStore.MigrationConfig.getDeviceId(loadMigrationConfig)).putString("migration_config", encrypt).apply();
            new BackupManager(context).dataChanged();
            // Success is reported as a fixed-message Throwable, matching the failure marker in
            // MigrationFailureHandler.
            ErrorLogger.getInstance().recordException(new Throwable("migrationTokenRetrievalSuccess"));
        }
    }

    public MigrationCallback(Object obj, Object obj2, int i) {
        this.mode = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final Object then(Task configResult) throws Exception {
        switch (this.mode) {
            case 3: {
                com.google.firebase.remoteconfig.internal.b_2 handler = (com.google.firebase.remoteconfig.internal.b_2) this.primary;
                Date date = (Date) this.secondary;
                int[] intervals = com.google.firebase.remoteconfig.internal.b_2.j;
                Objects.requireNonNull(handler);
                // Status written is -1 on success, 2 when throttled and 1 for any other failure. A
                // failed task with no exception leaves the status unchanged.
                if (configResult.isSuccessful()) {
                    c_2 metadata = handler.g;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = configResult.getException();
                    if (exception != null) {
                        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                            c_2 metadata = handler.g;
                            synchronized (metadata.b) {
                                metadata.a.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            c_2 metadata = handler.g;
                            synchronized (metadata.b) {
                                metadata.a.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                // The incoming task is returned unchanged so the next continuation sees the
                // original result.
                return configResult;
            }
            default: {
                d client = (d) this.primary;
                Task connectionTask = (Task) this.secondary;
                int[] intervals = d.p;
                Objects.requireNonNull(client);
                HttpURLConnection httpURLConnection = null;
                Integer responseCode = null;
                try {
                    // Wrapping the failure as IOException sends it through the same cleanup as a
                    // failed read.
                    if (!connectionTask.isSuccessful()) {
                        throw new IOException(connectionTask.getException());
                    }
                    client.i(true);
                    httpURLConnection = (HttpURLConnection) connectionTask.getResult();
                    responseCode = httpURLConnection.getResponseCode();
                    if (responseCode.intValue() == 200) {
                        synchronized (client) {
                            client.c = 8;
                        }
                        client.o.d(0, c_2.f);
                        client.k(httpURLConnection).c();
                    }
                } catch (IOException ioException) {
                    // Every exit runs the same calls in the same order: b, i(false), l with the
                    // current time when retryable, then h or g. Changing one path alone makes the
                    // outcomes diverge.
                    client.b(httpURLConnection);
                    client.i(false);
                    // No status code means the failure came before any response. It counts as
                    // retryable, and the short-circuit keeps responseCode.intValue() from running
                    // on null.
                    boolean retryable = responseCode == null || client.d(responseCode);
                    if (retryable) {
                        Objects.requireNonNull(client.n);
                        long currentTimeMillis = System.currentTimeMillis();
                        client.l(new Date(currentTimeMillis));
                    }
                    // A 200 that fails later, while reading the body, still takes the h path
                    // rather than g.
                    if (retryable || responseCode.intValue() == 200) {
                        client.h();
                    } else {
                        FirebaseRemoteConfigServerException serverException = new FirebaseRemoteConfigServerException(responseCode.intValue(), String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode), 2);
                        if (responseCode.intValue() == 403) {
                            // Only a 403 replaces the generic message with text read from the
                            // error stream. httpURLConnection is non-null here because a status
                            // code was read from it.
                            serverException = new FirebaseRemoteConfigServerException(responseCode.intValue(), client.f(httpURLConnection.getErrorStream()), 2);
                        }
                        client.g(serverException);
                    }
                    // IOException is absorbed: the task completes with null after the outcome goes
                    // to g or h.
                    return Tasks.forResult(null);
                } catch (Throwable th) {
                    client.b(httpURLConnection);
                    client.i(false);
                    boolean retryable = responseCode == null || client.d(responseCode);
                    if (retryable) {
                        Objects.requireNonNull(client.n);
                        long currentTimeMillis = System.currentTimeMillis();
                        client.l(new Date(currentTimeMillis));
                    }
                    if (!retryable && responseCode.intValue() != 200) {
                        FirebaseRemoteConfigServerException serverException = new FirebaseRemoteConfigServerException(responseCode.intValue(), String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode), 2);
                        if (responseCode.intValue() == 403) {
                            serverException = new FirebaseRemoteConfigServerException(responseCode.intValue(), client.f(httpURLConnection.getErrorStream()), 2);
                        }
                        client.g(serverException);
                    } else {
                        client.h();
                    }
                    // Other throwables get the same cleanup and are then rethrown.
                    throw th;
                }
                client.b(httpURLConnection);
                client.i(false);
                // Reaching here means the try finished, so responseCode is set and needs no null
                // check.
                boolean retryable = client.d(responseCode);
                if (retryable) {
                    Objects.requireNonNull(client.n);
                    long currentTimeMillis = System.currentTimeMillis();
                    client.l(new Date(currentTimeMillis));
                }
                if (retryable || responseCode.intValue() == 200) {
                    client.h();
                } else {
                    FirebaseRemoteConfigServerException serverException = new FirebaseRemoteConfigServerException(responseCode.intValue(), String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode), 2);
                    if (responseCode.intValue() == 403) {
                        serverException = new FirebaseRemoteConfigServerException(responseCode.intValue(), client.f(httpURLConnection.getErrorStream()), 2);
                    }
                    client.g(serverException);
                }
                return Tasks.forResult(null);
            }
        }
    }
}
