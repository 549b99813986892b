package session;

/** One extra-info line of a session (key and value), as ModelMapper copies it from the SDK. */
public final class SessionExtra {
    private final String key;
    private final String value;

    public SessionExtra(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
