/*
 * Immutable holder of a key, its value and a timestamp, all set once in the constructor.
 */
package app.auth2;

public final class KeyData {
    public final long timestamp;
    public final String key;
    public final String value;

    public KeyData(long timestamp, String key, String value) {
        this.timestamp = timestamp;
        this.key = key;
        this.value = value;
    }

}
