/*
 * Holds certificate public-key pins, each written as "sha256/" followed by a Base64 hash, in an
 * unmodifiable list where add or set throws UnsupportedOperationException. It also holds a mutable
 * static date pattern.
 */
package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CertificatePins {
    public static final List<String> PINS = Collections.unmodifiableList(Arrays.asList(
            "sha256/6w6wE1+9xfpEErSOWjLCa3BTQkIfxZ/zuUFkzTghSTQ=",
            "sha256/L/QKgqjeUluwZCvMt/ua06JsWwDpPeQlCj5FxYkbw/k=",
            "sha256/JvqWqjtE4N8pmvrwxLOJHxnA6DjxvUFVu3iYAEArV+s=",
            "sha256/Gt6pAPYVp+hu/LUYl7IwLtgtTB6KBwbokyHRij4BXmY=",
            "sha256/7GSd6ZT+E9z1GWfcdF8o5FH7zVXCosyR80VrwkBDVOI=",
            "sha256/odn+JFtVuu+8OUJA6FQ7Ffrb0cJBUyv/eCJcv2xM9iw=",
            "sha256/jT2WhrTA4QvRUb7sUp3Z3OVkxJCs5VyXT97vje/K+Jo="
    ));
    /**
     * In SimpleDateFormat letters this pattern gives weekday, day, month name, four-digit year,
     * 24-hour time and a numeric zone offset.
     */
    public static String dateFormat = "EEE, dd MMM yyyy HH:mm:ss Z";
}
