/*
 * Opens a GET connection for a URL string, instrumented by Firebase Performance so the request is
 * measured, and returns it as an HttpResponse the caller must close.
 */
package app.network;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class HttpConnector {
    public HttpResponse open(String url) throws IOException {
        // The cast throws ClassCastException for a URL whose scheme does not give an HTTP
        // connection.
        HttpURLConnection c = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        c.setRequestMethod("GET");
        c.connect();
        return new HttpResponse(c);
    }
}
