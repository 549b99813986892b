/*
 * Turns a scanned or pasted string into an immutable value holding a link type, user id, session
 * token, activation code and API server. Parser.parse first tries a hierarchical alrenix URI whose
 * host is enroll or auth and whose query has every parameter that host requires. Otherwise, or for
 * enroll links, it hands a code to parseActivationCode, which reads either a URL-safe Base64
 * enroll code or a plain user:token pair. Input that fits none of these shapes yields null.
 * equals, hashCode and toString use all five fields, nulls included.
 */
package app.uri;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import encoding.Base64Helper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

public final class FtUri {
    /**
     * Shared stateless parser; it keeps no fields between calls.
     */
    public static final Parser PARSER = new Parser();
    /**
     * An auth link must carry every name listed here before parse reads it as auth; ENROLL_PARAMS
     * plays the same role for enroll links.
     */
    public static final String[] AUTH_PARAMS = new String[]{"user_id", "session_token"};
    public static final String[] ENROLL_PARAMS = new String[]{"activation_code"};

    /**
     * Any field may be null; which ones are filled depends on the parse path that built the value.
     */
    public final String activationCode;
    public final String apiServer;
    public final String sessionToken;
    public final String type;
    public final String userId;

    /**
     * All five fields are null.
     */
    public FtUri() {
        this(null, null, null, null, null);
    }

    public FtUri(String type, String userId, String sessionToken, String activationCode, String apiServer) {
        this.type = type;
        this.userId = userId;
        this.sessionToken = sessionToken;
        this.activationCode = activationCode;
        this.apiServer = apiServer;
    }

    public static final class Parser {

        public final FtUri parse(String uri, Base64Helper base64Helper) {
            Object obj;

            Intrinsics.checkNotNullParameter(base64Helper, "base64Helper");
            // Null or empty input returns null before Uri.parse is reached.
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            Uri parsedUri = Uri.parse(uri);
            boolean containsParam = false;
            // Only a hierarchical URI whose scheme is alrenix, compared case-insensitively, can
            // set containsParam; all other input goes to the fallback below.
            if (parsedUri != null && parsedUri.isHierarchical() && StringsKt.equals(parsedUri.getScheme(), "alrenix", false)) {
                Set queryParameters = parsedUri.getQueryParameterNames();
                String host = parsedUri.getHost();
                if (host != null) {
                    // Each hash case is confirmed by equals, and containsAll only requires the
                    // listed names, so extra query parameters are allowed.
                    switch (host.hashCode()) {
                        case -1298329434:
                            if (host.equals("enroll")) {
                                List list = Arrays.asList(Arrays.copyOf(ENROLL_PARAMS, 1));
                                Intrinsics.checkNotNullExpressionValue(list, "asList(*enrollParams)");
                                containsParam = queryParameters.containsAll(list);
                            }
                            break;
                        case 3005864:
                            if (host.equals("auth")) {
                                List list2 = Arrays.asList(Arrays.copyOf(AUTH_PARAMS, 2));
                                Intrinsics.checkNotNullExpressionValue(list2, "asList(*authParams)");
                                containsParam = queryParameters.containsAll(list2);
                            }
                            break;
                    }
                }
            }
            // Without the expected parameters, a bare host is read as an activation code
            if (!containsParam) {
                // With no query parameters at all, even a mismatched scheme is accepted, and its
                // host is parsed as an activation code; a bare code ("abc", "u1:t1") has no host
                // and is parsed whole.
                if (!parsedUri.isHierarchical() || parsedUri.getQueryParameterNames().size() == 0) {
                    obj = parseActivationCode(parsedUri.getHost() != null ? parsedUri.getHost() : uri, base64Helper);
                } else {
                    obj = null;
                }
            } else if (StringsKt.equals(parsedUri.getHost(), "enroll", false)) {
                // An enroll link is not built from the query directly: its activation_code value
                // is decoded by parseActivationCode, so an undecodable code gives null.
                obj = parseActivationCode(parsedUri.getQueryParameter("activation_code"), base64Helper);
            } else {
                // The host becomes the type and values come straight from the query;
                // activation_code and ft_api_server are optional and stay null when absent.
                obj = new FtUri(parsedUri.getHost(), parsedUri.getQueryParameter("user_id"), parsedUri.getQueryParameter("session_token"), parsedUri.getQueryParameter("activation_code"), parsedUri.getQueryParameter("ft_api_server"));
            }
            return (FtUri) obj;
        }

        /**
         * Picks a format by counting colon fragments: one means an encoded enroll code (type 1),
         * two mean a user:token pair (type 2), and more mean type 3, which gives null.
         * String.split drops trailing empty strings, so "u1:" counts as one fragment and is tried
         * as Base64.
         */
        public final FtUri parseActivationCode(String str, Base64Helper base64Helper) {
            int type;
            HashMap fields;

            Intrinsics.checkNotNullParameter(base64Helper, "base64Helper");
            String[] activationCodeFragments = str.split(":");
            if (activationCodeFragments.length != 1) {
                type = activationCodeFragments.length != 2 ? 3 : 2;
            } else {
                type = 1;
            }
            if (type == 1) {
                String decoded;
                try {
                    byte[] bytes = str.getBytes();
                    Intrinsics.checkNotNullParameter(bytes, "bytes");
                    // Flag 8 is Base64.URL_SAFE; malformed input makes decode throw, and the catch
                    // turns that into a null decoded value.
                    byte[] decodedBytes = Base64.decode(bytes, 8);
                    Intrinsics.checkNotNullExpressionValue(decodedBytes, "decode(bytes, Base64.URL_SAFE)");
                    decoded = new String(decodedBytes);
                } catch (Exception e) {
                    decoded = null;
                }
                String[] fragments = decoded != null ? decoded.split(":") : null;
                // The decoded text must have three or four fragments: random part, user id and API
                // server, with a fourth accepted but not stored. For example, text decoding to
                // "r:u1:srv" gives user id u1 and server srv.
                if (fragments != null && (fragments.length == 3 || fragments.length == 4)) {
                    fields = new HashMap();
                    fields.put("activation_code_random_part", fragments[0]);
                    fields.put("user_id", fragments[1]);
                    fields.put("ft_api_server", fragments[2]);
                } else {
                    fields = null;
                }

            } else if (type == 2) {
                String[] fragments = str.split(":");
                if (fragments.length == 2) {
                    // For example, "u1:t1" gives user id u1 and session token t1.
                    HashMap map = new HashMap();
                    map.put("user_id", fragments[0]);
                    map.put("session_token", fragments[1]);
                    fields = map;
                } else {
                    fields = null;
                }

            } else {
                fields = null;
            }
            FtUri ftUri = null;
            if (fields != null && type != 3) {
                // Type 1 becomes enroll and type 2 auth. The raw input, not the decoded text, is
                // kept as the activation code. An enroll value has no session token, and an auth
                // value has no API server.
                ftUri = new FtUri(type == 1 ? "enroll" : "auth", (String) fields.get("user_id"), (String) fields.get("session_token"), str, (String) fields.get("ft_api_server"));
            }
            return ftUri;
        }
    }

    @Override
    public final String toString() {
        return "FTUri(type=" + this.type + ", userId=" + this.userId + ", sessionToken=" + this.sessionToken + ", activationCode=" + this.activationCode + ", apiServer=" + this.apiServer + ")";
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with multiplier 31, counting null as 0, so equal
        // values hash alike.
        int result = (((((this.type == null ? 0 : this.type.hashCode()) * 31) + (this.userId == null ? 0 : this.userId.hashCode())) * 31) + (this.sessionToken == null ? 0 : this.sessionToken.hashCode())) * 31;
        String str = this.activationCode;
        int result2 = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.apiServer;
        return result2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FtUri)) {
            return false;
        }
        FtUri ftUri = (FtUri) other;
        String str = this.type;
        // Equal only when all five fields match, with null matching null.
        return Intrinsics.areEqual(str, ftUri.type) ? Intrinsics.areEqual(this.userId, ftUri.userId) ? Intrinsics.areEqual(this.sessionToken, ftUri.sessionToken) ? Intrinsics.areEqual(this.activationCode, ftUri.activationCode) ? Intrinsics.areEqual(this.apiServer, ftUri.apiServer) : false : false : false : false;
    }
}
