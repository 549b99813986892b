package extra;

/**
 * One line of a session's extra info: a key and its value, as shown on the approve screen and
 * signed with an auth reply (key, then value, each on its own line).
 */
public final class ExtraInfo {
    public final String key;
    public final String value;

    public ExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
