package com.google.android.play.core.integrity;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Play Integrity's IntegrityManagerFactory (com.google.android.play:integrity), which
 * no registry reachable here serves. It stands for the Play Store's integrity service on the
 * phone: one manager per process (made with the application context), whose token names the
 * request it answers (the nonce, the calling package and the time), as URL-safe Base64 of
 * {"requestDetails": {"requestPackageName", "nonce", "timestampMillis"}}. The app hands the token
 * to its backend, which checks it against the nonce it issued and gives the device's verdict (the
 * backend stand-in: stubs/backend, jailbreak/check).
 */
public final class IntegrityManagerFactory {

    private static IntegrityManager instance;

    private IntegrityManagerFactory() {
    }

    public static synchronized IntegrityManager create(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new PlayIntegrityManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    private static final class PlayIntegrityManager implements IntegrityManager {
        private final Context context;

        PlayIntegrityManager(Context context) {
            this.context = context;
        }

        @Override
        public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
            if (request.nonce() == null || request.nonce().isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("Null or empty nonce"));
            }
            final String token;
            try {
                JSONObject details = new JSONObject()
                        .put("requestPackageName", context.getPackageName())
                        .put("nonce", request.nonce())
                        .put("timestampMillis", String.valueOf(System.currentTimeMillis()));
                token = Base64.encodeToString(new JSONObject().put("requestDetails", details).toString()
                        .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(new IntegrityTokenResponse() {
                @Override
                public String token() {
                    return token;
                }
            });
        }
    }
}
