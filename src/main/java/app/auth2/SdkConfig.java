/*
 * Loads the SDK id, key, locale and base URL from the app's string resources by name, derives a
 * Basic authorization header from id and key, and validates in the constructor, so a constructed
 * SdkConfig always has a UUID-shaped id and a non-blank key.
 */
package app.auth2;

import android.content.Context;
import android.util.Base64;

import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;

import java.util.regex.Pattern;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SdkConfig {

    public final Context context;
    public final String sdkId;
    public final String sdkKey;
    public final String authHeader;
    public final String locale;
    public final String baseUrl;
    public final String packageName;

    public SdkConfig(Context context) throws FTInvalidArgumentException {
        this.context = context;

        // Each value falls back to its default when the resource is missing
        String sdkId = "";
        try {
            // A missing resource makes getIdentifier return 0 and getString throw, which the empty
            // catch swallows; trimming drops stray whitespace from the XML value.
            var value = readResourceString("ftr_sdk_id");
            sdkId = value.trim();
        } catch (Exception e) {
        }
        this.sdkId = sdkId;

        String sdkKey = "";
        try {
            var value = readResourceString("ftr_sdk_key");
            sdkKey = value.trim();
        } catch (Exception e) {
        }
        this.sdkKey = sdkKey;

        String authHeader = "";
        try {
            // Encodes "id:key" as UTF-8, then Base64 with NO_WRAP so no line break lands inside
            // the header; an id "a" and key "b" give "Basic YTpi".
            byte[] credentials = (this.sdkId + ":" + this.sdkKey).getBytes(Charsets.UTF_8);
            authHeader = "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        this.authHeader = authHeader;

        String locale = "en";
        try {
            var value = readResourceString("ftr_locale");
            locale = value.trim();
        } catch (Exception e) {
        }
        this.locale = locale;

        String baseUrl = "https://api.alrenix.com:443";
        try {
            var value = readResourceString("ftr_base_url");
            baseUrl = value.trim();
        } catch (Exception e) {
        }
        this.baseUrl = baseUrl;

        this.packageName = this.context.getPackageName();

        // The id must be five hyphen-separated hex groups of 8-4-4-4-12 digits, in either case; a
        // missing id stays empty and fails here.
        if (StringsKt.isBlank(this.sdkId)
                || !Pattern.matches("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}", this.sdkId)
                || StringsKt.isBlank(this.sdkKey) || StringsKt.isBlank(this.authHeader)) {
            throw new FTInvalidArgumentException(
                    "Application configuration is invalid. Verify the values in alrenix.xml"
            );
        }
    }

    /**
     * Looks the name up as a string resource in the app's own package and throws when none exists,
     * which the constructor's defaults rely on.
     */
    public final String readResourceString(String resourceName) {
        var resourceId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return context.getString(resourceId);
    }
}
