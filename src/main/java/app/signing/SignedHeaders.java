/*
 * Builds request header maps, each a new HashMap. Two methods join their inputs into
 * newline-terminated text, sign it through the helper cast to KeystoreManager, split the result on
 * dots, drop trailing empty segments and keep the first and third segments joined by two dots as
 * the Signature header. The other two wrap a single value under a fixed header name.
 */
package app.signing;

import kotlin.collections.ArraysKt;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.alrenix.sdk.public_api.exception.FTSignatureException;

import kotlin.jvm.internal.Intrinsics;

import keystore.KeyStoreHelper;
import keystore.KeystoreManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.text.Regex;


public final class SignedHeaders {
    /**
     * Each payload string gets its own trailing newline, so ("a", "b") is signed as "a\nb\n", and
     * no payloads sign the empty string. Signing casts the helper to KeystoreManager, so any other
     * KeyStoreHelper fails with ClassCastException.
     */
    public static final Map<String, String> signHeaders(KeyStoreHelper keyStoreHelper, String... payloadStrings)
            throws FTSignatureException, FTKeystoreOperationException, FTKeyNotFoundException {
        Intrinsics.checkNotNullParameter(keyStoreHelper, "keystoreHelper");
        HashMap headers = new HashMap();
        String[] payloadStrings2 = (String[]) Arrays.copyOf(payloadStrings, payloadStrings.length);
        Intrinsics.checkNotNullParameter(payloadStrings2, "payloadStrings");
        StringBuilder outputStringBuilder = new StringBuilder();
        for (String payload : payloadStrings2) {
            outputStringBuilder.append(payload);
            outputStringBuilder.append("\n");
        }

        String toBeSigned = outputStringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(toBeSigned, "StringBuilder().apply {\n\u2026\n            }.toString()");
        String signedPayload = ((KeystoreManager) keyStoreHelper).signPayload(toBeSigned);

        // Regex.split with limit 0 keeps trailing empty strings, so the block below removes them;
        // "h.p.s." splits to [h, p, s, ""].
        List parts = new Regex("\\.").split(signedPayload, 0);
        Collection trimmedParts;
        // Drop trailing empty segments of the split
        trim: {
            // Walking back from the end, previous() stops at the last non-empty segment and
            // nextIndex() then equals its index, so take keeps index+1 items: [h, p, s, ""]
            // becomes [h, p, s]. An all-empty split falls through to the empty list.
            if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break trim;
                    }
                }
            }
            trimmedParts = EmptyList.INSTANCE;
        }
        String[] responses = (String[]) trimmedParts.toArray(new String[0]);
        headers.put("Signature-Version", "2");
        // The header joins the first segment, two dots and the third segment, so "h.p.s" gives
        // "h..s" and the middle segment is left out. Fewer than three segments after trimming make
        // the indexing throw ArrayIndexOutOfBoundsException.
        String hash = responses != null && responses[0] != null ? responses[0] + ".." : null;
        headers.put("Signature", hash + (responses != null ? responses[2] : null));
        return headers;
    }

    /**
     * Returns a new one-entry map holding the base URL under FTR-BASE-URL.
     */
    public static final Map<String, String> baseUrlHeader(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        HashMap headers = new HashMap();
        headers.put("FTR-BASE-URL", baseUrl);
        return headers;
    }

    public static final Map<String, String> signedRequestHeaders(String userId, String tokenOrId,
                                                 String reply, List receipt,
                                                 KeyStoreHelper keyStoreHelper)
            throws FTSignatureException, FTKeystoreOperationException, FTKeyNotFoundException {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(tokenOrId, "tokenOrId");
        Intrinsics.checkNotNullParameter(reply, "reply");
        Intrinsics.checkNotNullParameter(keyStoreHelper, "keystoreHelper");
        HashMap headers = new HashMap();
        // Each of the three values ends with its own newline, and limit -1 turns off truncation,
        // so "u", "t", "r" give "u\nt\nr\n".
        String userIdWithPath = CollectionsKt.joinToString(ArraysKt.asList(new String[]{userId, tokenOrId, reply}), "", "", "", -1, "...", NewlineAppender.INSTANCE);
        // Each receipt entry adds its key and value lines. A null list, or one that joins to an
        // empty string, is replaced by a single newline, so with no receipt the signed text is
        // "u\nt\nr\n\n".
        String receiptString = receipt != null ? CollectionsKt.joinToString(receipt, "", "", "", -1, "...", ApproveInfoFormatter.INSTANCE) : null;
        if (receiptString == null || receiptString.length() == 0) {
            receiptString = "\n";
        }

        String signedPayload = userIdWithPath + receiptString;
        String signedPayloadEncoded = ((KeystoreManager) keyStoreHelper).signPayload(signedPayload);

        // Splitting, trimming and the three-segment requirement match signHeaders.
        List parts = new Regex("\\.").split(signedPayloadEncoded, 0);
        Collection trimmedParts;
        // Drop trailing empty segments of the split
        trim: {
            if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break trim;
                    }
                }
            }
            trimmedParts = EmptyList.INSTANCE;
        }
        String[] responses = (String[]) trimmedParts.toArray(new String[0]);
        headers.put("Signature-Version", "2");
        // Signature header includes the first and 3rd part of the signature
        String firstPart = responses[0];
        headers.put("Signature", firstPart + ".." + responses[2]);
        return headers;
    }

    /**
     * Returns a new one-entry map holding the user id under SP-USER-ID.
     */
    public static final Map<String, String> userIdHeader(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        HashMap headers = new HashMap();
        headers.put("SP-USER-ID", userId);
        return headers;
    }
}
