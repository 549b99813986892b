package app.security;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonProvider {
    public static Gson gson;

    static {
        // Shared Gson with default settings, used to parse the stored feature flags.
        gson = new GsonBuilder()
                .create();
    }
}
