/*
 * Wraps an open HttpURLConnection, turns a failed response into readable error text, and
 * disconnects on close.
 */
package app.network;

import app.lottie.util.Logger2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpResponse implements Closeable {
    public final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection c) {
        connection = c;
    }

    /**
     * Returns null for any 2xx code. Otherwise it builds "Unable to fetch <url>. Failed with
     * <code>" followed by the error body lines, or returns the exception message if reading fails.
     */
    public final String readErrorMessage() {
        boolean ok = false;
        try {
            int code = connection.getResponseCode();
            // Integer division keeps only the status class: 204 / 100 is 2 and counts as success,
            // while 404 / 100 is 4 and does not.
            if (code / 100 == 2) {
                ok = true;
            }
        } catch (IOException e) {
            // not ok!
        }
        if (ok) return null;
        try {
            // Read the error from the connection
            StringBuilder error = new StringBuilder();
            error.append("Unable to fetch ")
                    .append(connection.getURL())
                    .append(". Failed with ")
                    .append(connection.getResponseCode())
                    .append("\n");

            // A failure with no error body returns only the first line.
            if (connection.getErrorStream() == null) return error.toString();
            BufferedReader errorStream = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            StringBuilder errorDetails = new StringBuilder();
            try {
                String line;
                while ((line = errorStream.readLine()) != null) {
                    errorDetails.append(line);
                    errorDetails.append('\n');
                }
            } finally {
                // Errors on close are swallowed, so they cannot replace the text already read or
                // an exception thrown by the loop.
                try {
                    errorStream.close();
                } catch (Exception ignored) {
                }
            }
            error.append(errorDetails.toString());
            return error.toString();
        } catch (IOException e) {
            // Any IOException here ends in the exception message, which may be null. This includes
            // a second failing getResponseCode call after the first one failed.
            Logger2.logError("get error failed ");
            return e.getMessage();
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
