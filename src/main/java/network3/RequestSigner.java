/*
 * Signs a request with HMAC-SHA256 keyed by the device token. The signed text is the date, method,
 * host, encoded path with query, and body, each followed by a newline; the hex digest, prefixed by
 * the device id and a colon, is Base64-encoded into a Basic Authorization header, and the same
 * date goes into the Date header.
 */
package network3;

import android.text.TextUtils;
import android.util.Base64;

import app.core.CertificatePins;
import app.security.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okio.Buffer;

public final class RequestSigner {

    public static Request signRequest(String deviceUdid, String deviceToken, Request request)
            throws Exception {
        final String currentDate = new SimpleDateFormat(CertificatePins.dateFormat, Locale.US).format(new Date());
        // For a GET with no body the signed text is the date, GET, host and path?query lines
        // followed by an empty line, so the last two characters are both newlines.
        StringBuilder sb = new StringBuilder(currentDate + "\n");
        sb.append(request.method()).append("\n");
        sb.append(request.url().host()).append("\n");
        sb.append(request.url().encodedPath());
        if (!TextUtils.isEmpty(request.url().encodedQuery())) {
            sb.append("?").append(request.url().encodedQuery());
        }
        sb.append("\n");

        if (request.body() != null) {
            String contentType;
            if (request.body().contentType() != null) {
                contentType = request.body().contentType().toString();
            } else {
                contentType = request.header("Content-Type");
            }

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            if (!TextUtils.isEmpty(contentType) && !contentType.contains("application/json")) {
                // non-json content, encode body to Base64
                sb.append(Base64.encodeToString(buffer.readByteArray(), Base64.NO_WRAP));
            } else {
                // json content or unknown type, add it as is
                sb.append(buffer.readUtf8());
            }
        }

        sb.append("\n");

        // getBytes uses the platform default charset for both the key and the message.
        byte[] key = deviceToken.getBytes();
        byte[] msg = sb.toString().getBytes();

        Mac sha256HMAC = Mac.getInstance("HMACSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(key, "RAW");
        sha256HMAC.init(secretKey);

        byte[] signature = sha256HMAC.doFinal(msg);
        // hex-encode the signature
        char[] hexChars = new char[signature.length * 2];
        for (int i = 0; i < signature.length; i++) {
            // Masking makes the byte unsigned, e.g. -85 becomes 171, which splits into indexes 10
            // and 11 of the digit table; without it the shift would give a negative index.
            int value = signature[i] & 0xff;
            hexChars[i * 2] = LocaleHelper.HEX_DIGITS[value >>> 4];
            hexChars[i * 2 + 1] = LocaleHelper.HEX_DIGITS[value & 0xf];
        }
        // The 32 signature bytes give 64 hex characters after the device id and colon.
        final String hexEncodedSignature =
                deviceUdid + ":" + new String(hexChars);

        Request newRequest = request.newBuilder()
                .header("Date",
                        currentDate)
                .header("Authorization",
                        "Basic " + Base64.encodeToString(hexEncodedSignature.getBytes(),
                                Base64.NO_WRAP))
                .build();
        return newRequest;
    }

}
