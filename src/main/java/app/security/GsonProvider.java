/*
 * Shares one Gson, built when the class loads, that has a custom deserializer for QrCodeOffline;
 * FeatureFlags parses stored flags with it.
 */
package app.security;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonProvider {
    public static Gson gson;

    static {
        gson = new GsonBuilder()
                // an offline QR code's JSON array (QrScannerFragment)
                .registerTypeAdapter(com.alrenix.mobileapp.model.QrCodeOffline.class, new com.alrenix.mobileapp.json.QrCodeOfflineDeserializer())
                .create();
    }
}
