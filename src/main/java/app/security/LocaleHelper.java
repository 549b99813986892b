/*
 * Switches the app locale at both the process and the resource level, and formats a SHA-256 digest
 * as uppercase hex.
 */
package app.security;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleHelper {

    /**
     * Sets both the JVM default locale and the resources' configuration, so resource lookups and
     * locale-sensitive formatting follow the new locale until it is set again.
     */
    public static void setAppLocale(Locale locale, Context context) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static final Set<String> RTL_LANG = Collections.unmodifiableSet(new HashSet<String>() {{
        add("ar");
        add("dv");
        add("fa");
        add("ha");
        add("he");
        add("iw");
        add("ji");
        add("ps");
        add("ur");
        add("yi");
    }});

    public static String sha256Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // getBytes uses the platform default charset, which on Android is UTF-8.
        digest.update(input.getBytes());
        byte[] digestbytes = digest.digest();
        char[] hex = new char[digestbytes.length * 2];
        for (int i = 0; i < digestbytes.length; i++) {
            // The & 0xF masks away sign extension. Byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0xF
            // is 10, giving 'A'; then 0xAB & 0xF gives 'B'. A 32-byte digest yields 64 characters.
            hex[2 * i] = HEX_DIGITS[(digestbytes[i] >> 4) & 0xF];
            hex[2 * i + 1] = HEX_DIGITS[digestbytes[i] & 0xF];
        }
        return new String(hex);
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
}
