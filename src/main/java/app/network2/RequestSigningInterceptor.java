/*
 * Adds authentication headers to each outgoing request, in one of four modes chosen by marker
 * headers. FTR-DEVICE-SIGNING reads a device UUID and token from encrypted preferences and
 * computes an HMAC-SHA256 over the string from buildSigningString. SP-USER-ID does the same with
 * the device id and token of the account found for that user. SP-ACC-DEV-ID-v2 or -v1 has the
 * keystore manager sign the string, which is sent in a Signature header. Otherwise only the client
 * authorization header is added.
 */
package app.network2;

import android.util.Base64;

import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException;
import com.alrenix.sdk.public_api.exception.FTEncryptedStorageCorruptedException;
import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.alrenix.sdk.public_api.exception.FTSignatureException;

import accounts.Account2;
import accounts.AccountRepository;
import accounts.KeystoreAccountMapper;

import app.auth2.EncryptedPrefsStore;

import crypto.AesCrypto;

import kotlin.jvm.internal.Intrinsics;

import encoding.Base64Helper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import keystore.KeyStoreHelper;
import keystore.KeystoreManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.text.StringsKt;

public final class RequestSigningInterceptor implements Interceptor {

    public final String clientAuthString;
    public final EncryptedPrefsStore deviceStorage;
    public final KeyStoreHelper signer;
    public final AccountRepository sdkConfig;
    public final Base64Helper lockConfig;
    /**
     * Shared by all calls and touched only through formatDate, which locks on it.
     */
    public final SimpleDateFormat dateFormat;


    public RequestSigningInterceptor(
            String clientAuthString,
            EncryptedPrefsStore deviceStorage,
            KeyStoreHelper signer,
            AccountRepository sdkConfig,
            Base64Helper lockConfig
    ){
        Intrinsics.checkNotNullParameter(clientAuthString, "clientAuthString");
        this.clientAuthString = clientAuthString;
        this.deviceStorage = deviceStorage;
        this.signer = signer;
        this.sdkConfig = sdkConfig;
        this.lockConfig = lockConfig;
        // The English locale keeps day and month names such as "Tue" and "Jun" independent of the
        // device language.
        this.dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", new Locale("en"));
    }

    /**
     * Builds the newline-separated string that every signing mode signs: date, method, host, then
     * the encoded path, with "?query" appended when the query is not blank, then the body. For a
     * GET to /a?x=1 with no body, the result is the date, "GET", the host and "/a?x=1", each
     * followed by a newline, then one more newline for the empty body.
     */
    public final String buildSigningString(String date, Request request) throws IOException {
        StringBuilder sb = new StringBuilder();

        sb.append(date).append("\n");
        sb.append(request.method()).append("\n");
        HttpUrl url = request.url();
        sb.append(url.host()).append("\n");
        sb.append(url.encodedPath());

        String query = url.encodedQuery();
        if (query != null && !StringsKt.isBlank(query)) {
            sb.append("?").append(query);
        }
        sb.append("\n");

        // The body is serialized into a separate in-memory buffer only for signing; the request
        // keeps its own body to send.
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            okio.Buffer buffer = new okio.Buffer();
            requestBody.writeTo(buffer);

            String contentType = request.header("Content-Type");
            // The body's own content type takes precedence over a Content-Type header.
            if (requestBody.contentType() != null) {
                contentType = String.valueOf(requestBody.contentType());
            }

            // JSON bodies, and bodies with no known content type, are signed as UTF-8 text. Any
            // other type is signed as base64 without line breaks. The prefix check is
            // case-sensitive.
            if (contentType != null && !StringsKt.startsWith(contentType, "application/json", false)) {
                sb.append(Base64.encodeToString(buffer.readByteArray(), Base64.NO_WRAP));
            } else {
                sb.append(buffer.readUtf8());
            }
        }
        // This newline is appended even when there is no body, so the string always ends with an
        // empty body line.
        sb.append("\n");

        return sb.toString();
    }

    @Override
    public final Response intercept(Chain chain) {
        try {
            Intrinsics.checkNotNullParameter(chain, "chain");
            Request request = chain.request();

            // Modes are tried in order: device signing, then user id, then device id v2 or v1. The
            // first marker header that is non-blank decides.
            String deviceSigning = request.header("FTR-DEVICE-SIGNING");
            if (deviceSigning != null && !StringsKt.isBlank(deviceSigning)) {
                Request baseRequest = chain.request();

                String encryptedDeviceUuid;
                try {
                    // A failed read becomes a keystore exception. A null from either read is
                    // treated below as corrupted storage.
                    encryptedDeviceUuid = deviceStorage.readEncrypted("PREF_ENCRYPTED_DEVICE_UUID");
                } catch (Throwable e) {
                    throw new FTKeystoreOperationException("Unable to access device tokens", e);
                }

                String encryptedDeviceToken;
                try {
                    encryptedDeviceToken = deviceStorage.readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN");
                } catch (Throwable e) {
                    throw new FTKeystoreOperationException("Unable to access device tokens", e);
                }

                if (encryptedDeviceUuid == null || encryptedDeviceToken == null) {
                    throw new FTEncryptedStorageCorruptedException("Unable to sign request without encrypted tokens");
                }

                // The date that is signed is also the one sent in the Date header, so both must
                // come from this single value.
                String date = formatDate(new Date());
                Intrinsics.checkNotNullExpressionValue(date, "date");

                String signingString = buildSigningString(date, baseRequest);

                String signature;

                try {
                    // The HMAC key is the UTF-8 bytes of the token string exactly as stored.
                    Mac sha256_HMAC = Mac.getInstance("HMACSHA256");
                    SecretKeySpec secret_key = new SecretKeySpec(
                            encryptedDeviceToken.getBytes(kotlin.text.Charsets.UTF_8), "RAW");
                    sha256_HMAC.init(secret_key);
                    signature = AesCrypto.encodeBytes(sha256_HMAC.doFinal(signingString.getBytes()));
                } catch (Throwable e) {
                    throw new FTSignatureException("Signature generation failed", e);
                }

                // The Authorization value is "Basic " plus base64 of "uuid:signature", which is
                // the HTTP Basic layout with the signature in the password position.
                String authorization = encryptedDeviceUuid + ":" + signature;

                // The device-signing marker is stripped so it is not sent.
                request = baseRequest
                        .newBuilder()
                        .removeHeader("FTR-DEVICE-SIGNING")
                        .header("FT-SDK-AUTHORIZATION", clientAuthString)
                        .header("Date", date)
                        .header("Authorization", "Basic " + Base64.encodeToString(authorization.getBytes(kotlin.text.Charsets.UTF_8), Base64.NO_WRAP))
                        .build();
            } else {
                String userId = request.header("SP-USER-ID");
                if (userId != null && !StringsKt.isBlank(userId)) {
                    Request baseRequest = chain.request();
                    // The user id is read again from the request that will be signed and sent.
                    userId = baseRequest.header("SP-USER-ID");

                    if (userId == null) {
                        userId = "";
                    }
                    // Any failure to build the mapper from the keystore helper and lock
                    // configuration is reported as an invalid state.
                    KeystoreAccountMapper idMapper;
                    try {
                        idMapper = new KeystoreAccountMapper(signer, lockConfig);
                    } catch (Exception e) {
                        throw new FTInvalidStateException("Unable to sign request without selected SDK lock configuration");
                    }

                    Account2 account;
                    try {
                        account = sdkConfig.findByUserId(userId, idMapper);
                    } catch (Exception e) {
                        // The SDK's own exceptions pass as they are (thrown undeclared).
                        if (e instanceof FTException) {
                            throw (FTException) e;
                        }
                        throw new FTAccountNotFoundException("Unable to access Account");
                    }

                    // A failed lookup and a missing account both end as
                    // FTAccountNotFoundException, with different messages.
                    if (account == null) {
                        throw new FTAccountNotFoundException("No Account found for user id");
                    }

                    String date = formatDate(new Date());
                    Intrinsics.checkNotNullExpressionValue(date, "date");

                    String signingString = buildSigningString(date, baseRequest);

                    String signature;

                    try {
                        Mac sha256_HMAC = Mac.getInstance("HMACSHA256");
                        SecretKeySpec secret_key = new SecretKeySpec(
                                account.deviceToken.getBytes(kotlin.text.Charsets.UTF_8), "RAW");
                        sha256_HMAC.init(secret_key);
                        signature = AesCrypto.encodeBytes(sha256_HMAC.doFinal(signingString.getBytes()));
                    } catch (Exception e) {
                        throw new FTSignatureException("Signature generation failed", e);
                    }

                    // Authorization here uses the account's deviceId, and the HMAC key was its
                    // deviceToken. The SP-USER-ID header stays on the request.
                    request = baseRequest
                            .newBuilder()
                            .header("FT-SDK-AUTHORIZATION", clientAuthString)
                            .header("Date", date)
                            .header("Authorization", "Basic " + Base64.encodeToString((account.deviceId + ":" + signature).getBytes(kotlin.text.Charsets.UTF_8), Base64.NO_WRAP))
                            .build();
                } else {
                    String deviceIdV2 = request.header("SP-ACC-DEV-ID-v2");
                    // v2 is checked first. When it is null or blank, the assignment rereads
                    // deviceIdV2 from the v1 header, so a blank v2 with a non-blank v1 still
                    // enters this branch.
                    if ((deviceIdV2 != null && !StringsKt.isBlank(deviceIdV2))
                            || (deviceIdV2 = request.header("SP-ACC-DEV-ID-v1")) != null && !StringsKt.isBlank(deviceIdV2)) {
                        Request baseRequest = chain.request();

                        // Version 1 is chosen whenever a v1 header exists, even a blank one, so a
                        // request with a non-blank v2 and any v1 header is signed as version 1.
                        boolean isV1 = baseRequest.header("SP-ACC-DEV-ID-v1")
                                != null;

                        String date = formatDate(new Date());
                        Intrinsics.checkNotNullExpressionValue(date, "date");

                        String signingString = buildSigningString(date, baseRequest);

                        String signature;
                        // signer must be a KeystoreManager here; another implementation fails the
                        // cast, and the catch below reports that as a signature error.
                        try {
                            if (isV1) {
                                signature = ((KeystoreManager) signer).signV1(signingString);
                            } else {
                                signature = ((KeystoreManager) signer).signPayload(signingString);

                                // Kotlin's Regex.split with limit 0 keeps trailing empty parts,
                                // which the loop below trims.
                                List<String> sigSplit = new kotlin.text.Regex("\\.")
                                        .split(signature, 0);

                                // Split on dots, dropping trailing empty parts.
                                Collection split = EmptyList.INSTANCE;
                                if (!sigSplit.isEmpty()) {
                                    // Walking back from the end, the index of the first non-empty
                                    // part plus one gives how many parts to keep; ["a","b","c",""]
                                    // keeps 3. If every part is empty, split stays the empty list.
                                    ListIterator<String> iterator = sigSplit.listIterator(sigSplit.size());
                                    while (iterator.hasPrevious()) {
                                        if (iterator.previous().length() != 0) {
                                            split = CollectionsKt.take(sigSplit, iterator.nextIndex() + 1);
                                            break;
                                        }
                                    }
                                }
                                // For the parts h, p and s, the signature sent is "h..s".
                                String[] sig = (String[]) split.toArray(new String[0]);
                                // Keep the first and third parts, leaving the middle part empty.
                                signature = sig[0]
                                        + "."
                                        + "."
                                        + sig[2];
                            }
                        } catch (FTException e) {
                            // SDK exceptions from the signer propagate unchanged; any other
                            // failure becomes FTSignatureException.
                            throw e;
                        } catch (Throwable e) {
                            throw new FTSignatureException("Unable to generate request signature", e);
                        }

                        // This mode sends the signature in its own Signature header with version
                        // "1" or "2" and sets no Authorization header. The device id headers
                        // remain on the request.
                        request = baseRequest.newBuilder()
                                .removeHeader("FTR-DEVICE-SIGNING")
                                .header("FT-SDK-AUTHORIZATION", clientAuthString)
                                .header("Date", date)
                                .header("Signature-Version", isV1 ? "1" : "2")
                                .header("Signature", signature)
                                .build();
                    } else {
                        // Requests with no marker header still carry the client authorization
                        // header.
                        request = request.newBuilder()
                                .header("FT-SDK-AUTHORIZATION", clientAuthString)
                                .build();
                    }
                }
            }

            return chain.proceed(request);
        } catch (Throwable t) {
            // Checked exceptions, such as an IOException from proceed or buildSigningString, leave
            // unchanged and undeclared.
            throw sneakyThrow(t);
        }
    }

    // SimpleDateFormat is not thread-safe, so shared use is serialised.
    private String formatDate(Date d) {
        synchronized (dateFormat) {
            return dateFormat.format(d);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
