package util;

import java.text.Normalizer;

/**
 * Cleans the device strings DeviceStatus reports: normalize drops accents, filter keeps printable
 * ASCII only, so the values travel safely as JSON and header text.
 */
public final class ScanResultFilter {

    private ScanResultFilter() {
    }

    /** The text without accents (NFD with the combining marks removed); null stays null. */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** The printable ASCII characters of the text; null gives "unknown", DeviceStatus's default. */
    public static String filter(String value) {
        if (value == null) {
            return "unknown";
        }
        return value.replaceAll("[^\\x20-\\x7E]", "");
    }
}
