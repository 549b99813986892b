package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's backend (the user API under /usr/v1), which can't be had. It is not the
 * real service: a small HTTP server on this machine that keeps real state (devices, accounts,
 * pending sessions, activation codes, migration tokens, PINs, integrity nonces) from the requests
 * it gets and answers from that state, in the wire format worked out from the app's Retrofit
 * interfaces (com.alrenix.sdk.network.UserApi, com.alrenix.mobileapp.net.api.FTAPIService), their
 * request/response models and the interceptors in app/network2 and network3.
 *
 * Usage:
 *   in tests:  BackendStub stub = BackendStub.start(BackendStub.DEFAULT_PORT); ... stub.stop();
 *   by hand:   java -cp <test classpath> stubs.backend.BackendStub [port]   (default port 443)
 *   The app reads https://localhost/ (its own certificate: BackendStub.trustInThisJvm()) from the string resource ftr_base_url, and
 *   ftr_sdk_id / ftr_sdk_key (SDK_ID / SDK_KEY below), which the stub checks in
 *   FT-SDK-AUTHORIZATION ("Basic " + base64(id:key)).
 * Admin calls (JSON in, JSON out; stand in for what the real backend does on a web login):
 *   POST /admin/activation {"user_id", "username"?, "service_name"?, "api_server"?, "service_id"?,
 *        "migration_token"?: false (the enrolment's answer carries none)}
 *        -> {"activation_code", "short_code", "user_id", "service_id", "uri"}   one-time codes for an enrolment
 *   POST /admin/session {"user_id"?, "type": "approve"|"qr_code"|"mobile_auth"|"usernameless",
 *        "extra_info"?: [{"key","value"}], "multi_numbered_challenge"?: true, "timeout_secs"?: 60}
 *        -> the SessionInfo JSON plus "qr_code" ("userId:sessionToken", "anonymous:sessionToken" for
 *           a usernameless one) and "answer" (the right number of a multi-number challenge)
 *           a pending login request
 *   POST /admin/offline {"user_id", "extra_info"?: ["key", "value", ...]} -> {"qr_code" (the JSON
 *        array [encoding version, user id, session token, extra info]), "response" (what the app
 *        must show: OCRA, RFC 6287, suite OCRA_SUITE, over the token with the account's seed)}
 *   GET  /admin/session?session_id=... -> that session with its "status" and recorded reply
 *   POST /admin/message {"user_id", "payload", "mimetype"?, "encoding"?} -> the stored message
 *   POST /admin/flags {"name", "enabled"?, "params"?: [{"service_ids": [...], "enabled"}]} -> the flag,
 *        set or replaced by name; accounts_status_v2 sends every flag under "feature_flags"
 *   GET  /admin/state -> every device, account, session and the log of received requests
 *   POST /admin/push {"action", "session_id" | "user_id", ...} -> the data map of a push (push())
 *   POST /admin/integrity {"rooted"} -> {}   Play Integrity's verdict on the phone from now on
 *   POST /admin/remote_config {"name": "value", ...} -> the same   Remote Config's parameters
 *        (Firebase's servers: see firebase() below)
 *   POST /admin/legacy_account {"user_id", "username"?, "device_udid"?} -> the account, and its
 *        device's token as "udidToken", as the app's older version enrolled it and stored it
 *   POST /admin/device {"pin", "accounts": [{"user_id", "username"?}]} -> {"device_udid",
 *        "migration_token", "base_url"}   another phone with enrolled accounts, to restore from
 *   POST /admin/outage {"call": "adaptive/observations", "status"?: 503} -> the next POST of that
 *        call is answered with that status (a server that is down for one call)
 * Errors are answered as {"code": <api code>, "message": ...}, the body FTApiError reads.
 */
public final class BackendStub {

    /**
     * HTTPS's own port: an activation code names its API server by host alone (FtUri), and the SDK
     * sends each account's calls to https://<that host>, so the stand-in listens where they go.
     */
    public static final int DEFAULT_PORT = 443;
    /** This stand-in's own test credentials; the same values are in res/values/settings.xml. */
    public static final String SDK_ID = "5a7c3e10-4b2d-4f6a-9c8e-1d2f3a4b5c6d";
    public static final String SDK_KEY = "stub-backend-test-key";
    static final String SDK_PIN_CONFIG = "sdk_pin_with_biometrics_optional";
    static final long SESSION_TIMEOUT_SECS = 60;

    final HttpServer server;
    final Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    final SecureRandom random = new SecureRandom();
    final Object lock = new Object();

    // State, guarded by lock
    final Map<String, Device> devices = new LinkedHashMap<>();          // udid -> device
    final Map<String, Account> accounts = new LinkedHashMap<>();        // user id -> account
    final Map<String, Session> sessions = new LinkedHashMap<>();        // session id -> session
    final Map<String, Activation> activations = new LinkedHashMap<>();  // activation code -> pending enrolment
    final Map<String, String> shortCodes = new HashMap<>();             // short code -> activation code
    final Map<String, String> migrationTokens = new HashMap<>();        // migration token -> device udid
    final Map<String, Long> nonces = new HashMap<>();                   // integrity nonce -> issued at
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> analytics = new ArrayList<>();
    final List<JsonObject> observations = new ArrayList<>();
    final List<JsonObject> requestLog = new ArrayList<>();
    final Map<String, JsonObject> featureFlags = new LinkedHashMap<>();  // flag name -> flag, as accounts_status_v2 sends it
    boolean integrityRooted;                                            // Play's verdict on the phone
    JsonObject remoteConfig = new JsonObject();                         // Remote Config's parameters
    final Map<String, Integer> outages = new HashMap<>();              // "POST <call>" -> HTTP status of its next answer

    static final class Device {
        String udid, token, pnsToken, publicKey, lockConfigType, pin, migrationToken;
        int wrongPins;
        boolean archived;
        Boolean rooted;
        JsonObject deviceInfo, lockConfig;
    }

    static final class Account {
        String userId, username, serviceId, serviceName, serviceLogo, deviceId, deviceToken, totpSeed;
        String deviceUdid, publicKey, lastTotp;
        boolean enrolled, lockedOut, loggedOut;
        Date enrolledAt;
        List<String> allowedFactors = new ArrayList<>(List.of("approve", "mobile_totp", "qr_code"));
        List<JsonObject> history = new ArrayList<>();
    }

    static final class Session {
        String sessionId, sessionToken, userId, serviceId, type, factor, status = "pending", reply;
        long createdAt;
        JsonArray extraInfo;
        List<Integer> challenge;
        Integer answer, choice;
        String presence;
        long lifetime = SESSION_TIMEOUT_SECS;
    }

    static final class Activation {
        String code, shortCode, userId, username, serviceId, serviceName;
        /** "migration_token": false, a backend that hands migration tokens out on request alone. */
        boolean tokenOnRequest;
    }

    /** An answer with an HTTP status and an FTApiError body; thrown by the handlers. */
    static final class ApiError extends Exception {
        final int http, code;

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /**
     * The stand-in serves HTTPS (the SDK's client speaks TLS only) with its own certificate for
     * localhost and the Firebase hosts it stands for (stubs/backend/localhost.pem, valid for a
     * hundred years from 2026); the JVM that
     * runs the app trusts it through stubs/backend/localhost-trust.p12 (the tests' system
     * properties, or trustInThisJvm()), as a phone trusts a real server's certificate.
     */
    static final HeldCertificate CERTIFICATE;
    static {
        try {
            CERTIFICATE = HeldCertificate.decode(new String(
                    java.nio.file.Files.readAllBytes(new File("stubs/backend/localhost.pem").toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stubs/backend/localhost.pem is needed", e);
        }
    }

    public static void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", new File("stubs/backend/localhost-trust.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    BackendStub(int port) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslContext()));
        server = https;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://localhost:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendStub stub = start(port);
        System.out.println("Backend stand-in listening on " + stub.baseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    /** One received request: its parts as the signers saw them. */
    static final class Req {
        HttpExchange ex;
        String method, path, query, host, contentType;
        byte[] raw;
        String text;
        JsonObject body;
        Map<String, String> params = new HashMap<>();

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String str(String key) {
            JsonElement e = body == null ? null : body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.query = ex.getRequestURI().getRawQuery();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.raw = ex.getRequestBody().readAllBytes();
        r.text = new String(r.raw, StandardCharsets.UTF_8);
        if (r.query != null) {
            for (String pair : r.query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                r.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        Object answer;
        try {
            if (!r.text.isBlank()) {
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(r.text);
                } catch (RuntimeException e) {
                    parsed = null;
                }
                r.body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            }
            synchronized (lock) {
                answer = route(r);
            }
        } catch (ApiError e) {
            status = e.http;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            answer = err;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 50000);
            err.addProperty("message", String.valueOf(e));
            answer = err;
        }
        synchronized (lock) {
            JsonObject entry = new JsonObject();
            entry.addProperty("method", r.method);
            entry.addProperty("path", r.path + (r.query == null ? "" : "?" + r.query));
            entry.addProperty("status", status);
            for (String h : new String[]{"User-Agent", "FT-SDK-VERSION", "SP-USER-ID", "Date", "Signature",
                    "Signature-Version", "SP-ACC-DEV-ID-v1", "SP-ACC-DEV-ID-v2", "Ft-Flow-Binding-Token"}) {
                if (r.header(h) != null) entry.addProperty(h, r.header(h));
            }
            requestLog.add(entry);
        }
        byte[] out = (answer == null ? "{}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * An admin call made in-process, as a test makes it: the same as the HTTP call
     * ("POST", "activation", JSON body or null), JSON text out.
     */
    public String admin(String method, String call, String json) throws ApiError {
        Req r = new Req();
        r.method = method;
        r.path = "/admin/" + call;
        r.text = json == null ? "" : json;
        r.body = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        synchronized (lock) {
            return gson.toJson(admin(r, call));
        }
    }

    Object route(Req r) throws ApiError {
        String p = r.path.replaceAll("/+", "/");
        if (p.startsWith("/admin/")) {
            return admin(r, p.substring("/admin/".length()));
        }
        if (p.startsWith("/v1/projects/")) {
            return firebase(r, p);
        }
        if (!p.startsWith("/usr/v1/")) {
            throw new ApiError(404, 40400, "No route " + p);
        }
        checkSdkAuthorization(r);
        String ep = p.substring("/usr/v1/".length());
        boolean check = r.params.containsKey("check");
        Integer outage = outages.remove(r.method + " " + ep);
        if (outage != null) throw new ApiError(outage, outage * 100, "Service unavailable (admin outage)");
        switch (r.method + " " + ep) {
            case "POST multi_enroll_v2":
            case "POST multi_enroll":
                return enroll(r);
            case "POST mobile/totp":
                return totp(r);
            case "POST accounts_status_v2":
                return accountsStatus(r);
            case "POST session_info":
                return sessionInfo(r);
            case "POST approve_reply":
                return reply(r, sessionById(r.params.get("session_id")));
            case "POST qr_code_reply":
            case "POST mobile_auth_reply":
            case "POST usernameless_qr_code_reply":
                return reply(r, sessionByToken(r.params.get("session_token") != null
                        ? r.params.get("session_token") : r.str("session_token")));
            case "POST incompatible":
                return incompatible(r);
            case "POST pin/verify":
                return pinVerify(r);
            case "POST pin/update":
                return pinUpdate(r);
            case "POST lock_config":
                return lockConfig(r);
            case "POST logout":
                return logout(r);
            case "POST pushtokens":
                return pushToken(r);
            case "POST publickey":
                return publicKey(r);
            case "POST analytics":
                return record(r, analytics);
            case "POST adaptive/observations":
                return record(r, observations);
            case "POST account_history":
                return accountHistory(r);
            case "GET message":
                return messages(r);
            case "GET accounts/migrate/token":
                return migrationToken(r);
            case "POST accounts/migrate_v2":
            case "POST accounts/migrate":
                return check ? migrationCheck(r) : migrate(r);
            case "GET jailbreak/start":
                return integrityStart();
            case "POST jailbreak/check":
                return integrityCheck(r);
            default:
                throw new ApiError(404, 40400, "No route " + r.method + " " + p);
        }
    }

    // ---------------------------------------------------------------- headers and signatures

    /** FT-SDK-AUTHORIZATION: "Basic " + base64(sdkId:sdkKey); codes from FTApiError. */
    void checkSdkAuthorization(Req r) throws ApiError {
        String auth = r.header("FT-SDK-AUTHORIZATION");
        if (auth == null) throw new ApiError(401, 40180, "FT-SDK-AUTHORIZATION missing");
        if (!auth.startsWith("Basic ")) throw new ApiError(401, 40180, "FT-SDK-AUTHORIZATION: Basic expected");
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(401, 40181, "FT-SDK-AUTHORIZATION is not base64");
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) throw new ApiError(401, 40183, "FT-SDK-AUTHORIZATION needs id:key");
        String id = decoded.substring(0, colon);
        if (!id.matches("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}")) {
            throw new ApiError(401, 40184, "SDK id has the wrong format");
        }
        if (!id.equalsIgnoreCase(SDK_ID)) throw new ApiError(401, 40185, "Unknown SDK id");
        if (!decoded.substring(colon + 1).equals(SDK_KEY)) throw new ApiError(401, 40186, "Wrong SDK key");
    }

    /**
     * Checks the HMAC "Authorization: Basic base64(id:signature)" over the text the interceptors
     * sign (date, method, host, path?query, body; each line ending "\n") with the token the stub
     * gave that id. Returns the id, or null when the request carries no Authorization header.
     */
    String verifyHmac(Req r) throws ApiError {
        String auth = r.header("Authorization");
        if (auth == null) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.replaceFirst("^Basic ", "").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(401, 40100, "Authorization is not base64");
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) throw new ApiError(401, 40100, "Authorization needs id:signature");
        String id = decoded.substring(0, colon), sig = decoded.substring(colon + 1);
        String token = tokenFor(id);
        if (token == null && devices.containsKey(id)) throw new ApiError(410, 41002, "Device archived");
        if (token == null) throw new ApiError(401, 40100, "Unknown device");
        String date = r.header("Date");
        if (date == null) throw new ApiError(401, 40100, "Date header missing");
        StringBuilder sb = new StringBuilder();
        sb.append(date).append('\n').append(r.method).append('\n').append(r.host).append('\n').append(r.path);
        if (r.query != null && !r.query.isEmpty()) sb.append('?').append(r.query);
        sb.append('\n');
        if (r.contentType != null && !r.contentType.contains("application/json")) {
            sb.append(Base64.getEncoder().encodeToString(r.raw));
        } else {
            sb.append(r.text);
        }
        sb.append('\n');
        byte[] mac;
        try {
            javax.crypto.Mac hmac = javax.crypto.Mac.getInstance("HmacSHA256");
            hmac.init(new javax.crypto.spec.SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "RAW"));
            mac = hmac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // network3.RequestSigner sends upper-case hex; AesCrypto.encodeBytes (app/network2) is not
        // in the tree, so its hex or base64 forms are all taken.
        StringBuilder hex = new StringBuilder();
        for (byte b : mac) hex.append(String.format("%02X", b));
        List<String> forms = List.of(hex.toString(), hex.toString().toLowerCase(Locale.ROOT),
                Base64.getEncoder().encodeToString(mac), Base64.getUrlEncoder().encodeToString(mac),
                Base64.getUrlEncoder().withoutPadding().encodeToString(mac));
        boolean ok = false;
        for (String f : forms) {
            ok |= MessageDigest.isEqual(f.getBytes(StandardCharsets.UTF_8), sig.trim().getBytes(StandardCharsets.UTF_8));
        }
        if (!ok) throw new ApiError(401, 40100, "Request signature does not match");
        return id;
    }

    String tokenFor(String id) {
        Device d = devices.get(id);
        if (d != null && !d.archived) return d.token;
        for (Account a : accounts.values()) {
            if (id.equals(a.deviceId) && !a.loggedOut) return a.deviceToken;
        }
        return null;
    }

    /** The signed caller's device: by its udid, or through the account whose device id signed. */
    Device signedDevice(Req r) throws ApiError {
        String id = verifyHmac(r);
        if (id == null) throw new ApiError(401, 40100, "Signed request expected");
        Device d = devices.get(id);
        if (d != null) return d;
        for (Account a : accounts.values()) {
            if (id.equals(a.deviceId)) return devices.get(a.deviceUdid);
        }
        throw new ApiError(401, 40100, "Unknown device");
    }

    /** The account named by SP-USER-ID, signed by its own device id or its device's udid. */
    Account signedAccount(Req r) throws ApiError {
        String userId = r.header("SP-USER-ID");
        if (userId == null) throw new ApiError(401, 40100, "SP-USER-ID missing");
        Account a = accounts.get(userId);
        if (a == null || a.loggedOut) throw new ApiError(404, 40400, "No such account");
        String id = verifyHmac(r);
        if (id == null && r.header("Signature") == null) throw new ApiError(401, 40100, "Signed request expected");
        if (id != null && !id.equals(a.deviceId) && !id.equals(a.deviceUdid)) {
            throw new ApiError(403, 40300, "Account belongs to another device");
        }
        if (devices.get(a.deviceUdid).archived) throw new ApiError(410, 41002, "Device archived");
        return a;
    }

    /** FT-SDK-PIN against the device's PIN, set when it enrolled with the SDK PIN lock. */
    void checkPin(Req r, Device d, boolean needed) throws ApiError {
        String pin = r.header("FT-SDK-PIN");
        if (d.pin == null) {
            if (pin != null) throw new ApiError(400, 40060, "No PIN is set for this device");
            return;
        }
        if (pin == null) {
            if (needed) throw new ApiError(400, 40061, "PIN missing");
            return;
        }
        if (!pin.equals(d.pin)) {
            d.wrongPins++;
            throw new ApiError(401, 40165 - Math.min(d.wrongPins, 4), "Wrong PIN");
        }
        d.wrongPins = 0;
    }

    // ---------------------------------------------------------------- enrolment and TOTP

    Object enroll(Req r) throws ApiError {
        if (r.body == null) throw new ApiError(400, 40000, "JSON body expected");
        String code = r.str("activation_code");
        String shortCode = r.str("activation_code_short");
        if (code == null && shortCode != null) code = shortCodes.get(shortCode.replace(" ", ""));
        Activation act = code == null ? null : activations.get(code);
        if (act == null) throw new ApiError(400, 40000, "Unknown or used activation code");
        Account existing = accounts.get(act.userId);
        if (existing != null && existing.enrolled && !existing.loggedOut) {
            throw new ApiError(400, 40010, "Account already enrolled on a device");
        }

        JsonObject info = r.body.has("device_info") && r.body.get("device_info").isJsonObject()
                ? r.body.getAsJsonObject("device_info") : r.body;
        String udid = info.has("device_udid") && !info.get("device_udid").isJsonNull() ? info.get("device_udid").getAsString() : null;
        String presentedToken = info.has("device_token") && !info.get("device_token").isJsonNull() ? info.get("device_token").getAsString() : "";
        String lockType = r.str("sdk_lock_config_type");
        Device d = udid == null ? null : devices.get(udid);
        if (d != null && !d.archived && !presentedToken.isEmpty() && !presentedToken.equals(d.token)) {
            throw new ApiError(400, 40010, "Device token does not match");
        }
        // A device is reused only when it presents the token the stub gave it.
        if (d == null || d.archived || !presentedToken.equals(d.token)) {
            d = new Device();
            d.udid = udid == null || udid.isBlank() || devices.containsKey(udid) ? uuid() : udid;
            d.token = secret(32);
            devices.put(d.udid, d);
        }
        String pin = r.header("FT-SDK-PIN");
        if (lockType != null) d.lockConfigType = lockType;
        if (SDK_PIN_CONFIG.equals(d.lockConfigType)) {
            if (d.pin == null) {
                if (pin == null) throw new ApiError(400, 40061, "PIN missing");
                d.pin = pin;
            } else {
                checkPin(r, d, true);
            }
        } else if (pin != null && lockType != null) {
            throw new ApiError(400, 40060, "PIN given for a lock configuration without one");
        }
        d.deviceInfo = info;
        if (r.str("pns_token") != null) d.pnsToken = r.str("pns_token");
        if (r.str("public_Key") != null) d.publicKey = r.str("public_Key");
        readDeviceStatus(r, d);

        Account a = new Account();
        a.userId = act.userId;
        a.username = act.username;
        a.serviceId = act.serviceId;
        a.serviceName = act.serviceName;
        a.deviceId = uuid();
        a.deviceToken = secret(32);
        a.totpSeed = base32(20);
        a.deviceUdid = d.udid;
        a.publicKey = d.publicKey;
        accounts.put(a.userId, a);
        activations.remove(act.code);
        shortCodes.remove(act.shortCode);
        if (d.migrationToken == null) newMigrationToken(d);

        JsonObject account = new JsonObject();
        account.addProperty("device_id", a.deviceId);
        account.addProperty("device_token", a.deviceToken);
        account.addProperty("service_id", a.serviceId);
        account.addProperty("service_name", a.serviceName);
        account.addProperty("service_logo", a.serviceLogo);
        account.addProperty("totp_seed", a.totpSeed);
        account.addProperty("user_id", a.userId);
        account.addProperty("username", a.username);
        JsonObject device = new JsonObject();
        device.addProperty("token", d.token);
        device.addProperty("udid", d.udid);
        device.addProperty("migration_token", d.migrationToken);
        if (act.tokenOnRequest) device.add("migration_token", com.google.gson.JsonNull.INSTANCE);
        JsonObject out = new JsonObject();
        out.add("account", account);
        out.add("device", device);
        out.addProperty("sync_counter", 0);
        return out;
    }

    /**
     * Body: the credential (activation code or other) under its header name, device_id, totp and
     * time. The code must be the one-time code of the seed this stand-in gave (with the device's
     * PIN appended under the SDK PIN lock, as the app computes it), in this or a neighbouring
     * 30-second step; the device id and the credential are checked too.
     */
    Object totp(Req r) throws ApiError {
        if (r.body == null) throw new ApiError(400, 40000, "JSON body expected");
        String deviceId = r.str("device_id");
        String totp = r.str("totp");
        if (deviceId == null || totp == null || r.str("time") == null) {
            throw new ApiError(400, 40004, "device_id, totp and time are required");
        }
        Account a = null;
        for (Account x : accounts.values()) {
            if (deviceId.equals(x.deviceId) && !x.loggedOut) a = x;
        }
        if (a == null) throw new ApiError(400, 40004, "Unknown device_id");
        String code = r.str("activation_code");
        if (code != null && !code.contains(":")) {
            String userId = activationUserId(code);
            if (userId != null && !userId.equals(a.userId)) throw new ApiError(400, 40004, "Code is for another user");
        }
        Device device = devices.get(a.deviceUdid);
        String key = a.totpSeed + (SDK_PIN_CONFIG.equals(device.lockConfigType) && device.pin != null ? device.pin : "");
        long step = System.currentTimeMillis() / 30_000L;
        if (!totp.equals(totp(key, step)) && !totp.equals(totp(key, step - 1)) && !totp.equals(totp(key, step + 1))) {
            throw new ApiError(400, 40004, "Wrong TOTP");
        }
        if (a.lastTotp != null && a.lastTotp.equals(totp + "@" + r.str("time"))) {
            throw new ApiError(400, 40004, "TOTP already used");
        }
        a.lastTotp = totp + "@" + r.str("time");
        if (!a.enrolled) {
            a.enrolled = true;
            a.enrolledAt = new Date();
        }
        history(a, "mobile_totp", "enrollment", "success", null);
        JsonObject out = new JsonObject();
        out.add("allowed_factors", gson.toJsonTree(a.allowedFactors));
        out.addProperty("enrolled_at", iso(a.enrolledAt));
        out.addProperty("service_logo", a.serviceLogo);
        return out;
    }

    /** RFC 6238's code (HMAC-SHA1, 6 digits) of the key's UTF-8 bytes at the given 30-second step. */
    static String totp(String key, long step) throws ApiError {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new ApiError(500, 50000, e.toString());
        }
    }

    // ---------------------------------------------------------------- status and sessions

    Object accountsStatus(Req r) throws ApiError {
        Device d;
        List<String> ids = new ArrayList<>();
        if (r.header("SP-USER-ID") != null) {
            Account a = signedAccount(r);
            d = devices.get(a.deviceUdid);
        } else {
            d = signedDevice(r);
        }
        if (r.body != null && r.body.has("user_ids") && r.body.get("user_ids").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("user_ids")) ids.add(e.getAsString());
        }
        if (r.body != null && r.body.has("device_info") && r.body.get("device_info").isJsonObject()) {
            d.deviceInfo = r.body.getAsJsonObject("device_info");
        }
        readDeviceStatus(r, d);
        JsonArray list = new JsonArray();
        for (String id : ids) {
            Account a = accounts.get(id);
            if (a == null) continue;
            boolean mine = d.udid.equals(a.deviceUdid) && !a.loggedOut && !d.archived;
            JsonObject s = new JsonObject();
            s.addProperty("user_id", a.userId);
            s.addProperty("username", a.username);
            s.addProperty("enrolled", mine && a.enrolled);
            s.addProperty("enrolled_at", iso(a.enrolledAt != null ? a.enrolledAt : new Date(0)));
            s.addProperty("service_name", a.serviceName);
            s.addProperty("service_logo", a.serviceLogo);
            s.add("allowed_factors", gson.toJsonTree(a.allowedFactors));
            JsonArray pending = new JsonArray();
            if (mine) {
                for (Session ses : sessions.values()) {
                    if (a.userId.equals(ses.userId) && live(ses)) pending.add(sessionJson(ses));
                }
            }
            s.add("sessions", pending);
            s.addProperty("locked_out", a.lockedOut);
            list.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("accounts", list);
        out.add("feature_flags", gson.toJsonTree(featureFlags.values()));
        out.add("messages", new JsonArray());
        out.addProperty("needs_token_reset", false);
        return out;
    }

    Object sessionInfo(Req r) throws ApiError {
        Account a = signedAccount(r);
        checkPin(r, devices.get(a.deviceUdid), false);
        Session s = r.str("session_id") != null ? sessionById(r.str("session_id")) : sessionByToken(r.str("session_token"));
        if (s.userId != null && !s.userId.equals(a.userId)) throw new ApiError(403, 40300, "Session belongs to another user");
        return sessionJson(s);
    }

    /** Approve, QR, mobile-auth and usernameless replies: body AuthRequestBody ("reply" etc.). */
    Object reply(Req r, Session s) throws ApiError {
        Account a = signedAccount(r);
        checkPin(r, devices.get(a.deviceUdid), false);
        if (r.body == null || r.str("reply") == null) throw new ApiError(400, 40000, "reply expected");
        if (s.userId == null && "usernameless".equals(s.type)) s.userId = a.userId;
        if (!a.userId.equals(s.userId)) throw new ApiError(403, 40300, "Session belongs to another user");
        if (!live(s)) throw new ApiError(412, 41200, "Session is no longer pending");
        if (!a.allowedFactors.contains(s.factor) && !"mobile_auth".equals(s.factor)) {
            throw new ApiError(403, 40300, "Factor not allowed");
        }
        String reply = r.str("reply");
        if (s.challenge != null && "approve".equals(reply)) {
            String choice = r.str("choice");
            if (choice == null) throw new ApiError(400, 40000, "choice expected");
            s.choice = Integer.valueOf(choice);
            if (!s.choice.equals(s.answer)) {
                s.status = "failed";
                history(a, s.factor, s.type, "failure", "wrong number");
                throw new ApiError(403, 40300, "Wrong number chosen");
            }
        }
        s.reply = reply;
        s.presence = r.str("user_presence_verification");
        s.status = reply;
        history(a, s.factor, s.type, "approve".equals(reply) ? "success" : "failure", "approve".equals(reply) ? null : reply);
        JsonObject out = new JsonObject();
        out.addProperty("result", "approve".equals(reply) ? "success" : "failure");
        out.addProperty("reply", reply);
        out.addProperty("reason", "approve".equals(reply) ? null : reply);
        return out;
    }

    Object incompatible(Req r) throws ApiError {
        Account a = signedAccount(r);
        Session s = sessionById(r.params.get("session_id"));
        if (!a.userId.equals(s.userId)) throw new ApiError(403, 40300, "Session belongs to another user");
        s.status = "incompatible";
        return new JsonObject();
    }

    Session sessionById(String id) throws ApiError {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) throw new ApiError(404, 40400, "No such session");
        return s;
    }

    Session sessionByToken(String token) throws ApiError {
        for (Session s : sessions.values()) {
            if (s.sessionToken.equals(token)) return s;
        }
        throw new ApiError(404, 40400, "No such session");
    }

    boolean live(Session s) {
        if ("pending".equals(s.status) && System.currentTimeMillis() - s.createdAt > s.lifetime * 1000) {
            s.status = "expired";
        }
        return "pending".equals(s.status);
    }

    JsonObject sessionJson(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", s.userId);
        o.addProperty("session_id", s.sessionId);
        o.addProperty("service_id", s.serviceId);
        o.addProperty("type", s.type);
        o.addProperty("approve_combo", false);
        o.addProperty("session_token", s.sessionToken);
        o.addProperty("factor", s.factor);
        // When the request lapses, in epoch seconds (PendingApproval reads it so)
        o.addProperty("timeout", s.createdAt / 1000 + s.lifetime);
        o.add("extra_info", s.extraInfo);
        o.addProperty("session_timeout", s.lifetime);
        o.add("multi_numbered_challenge", s.challenge == null ? null : gson.toJsonTree(s.challenge));
        return o;
    }

    // ---------------------------------------------------------------- PIN, device, account

    Object pinVerify(Req r) throws ApiError {
        Device d = signedDevice(r);
        if (d.pin == null) throw new ApiError(400, 40060, "No PIN is set for this device");
        checkPin(r, d, true);
        return new JsonObject();
    }

    /** Body {"new_pin": ...}; FT-SDK-PIN carries the current PIN. */
    Object pinUpdate(Req r) throws ApiError {
        Device d = signedDevice(r);
        checkPin(r, d, true);
        String newPin = r.str("new_pin");
        if (newPin == null || newPin.isEmpty()) throw new ApiError(400, 40000, "new_pin expected");
        d.pin = newPin;
        d.lockConfigType = SDK_PIN_CONFIG;
        return new JsonObject();
    }

    /** The body's keys are not named by the code; it is kept whole, and a lock type taken. */
    Object lockConfig(Req r) throws ApiError {
        Device d = signedDevice(r);
        checkPin(r, d, false);
        d.lockConfig = r.body;
        String type = r.str("sdk_lock_config_type") != null ? r.str("sdk_lock_config_type") : r.str("lock_config_type");
        if (type != null) {
            d.lockConfigType = type;
            if (!SDK_PIN_CONFIG.equals(type)) d.pin = null;
        }
        return new JsonObject();
    }

    Object logout(Req r) throws ApiError {
        Account a = signedAccount(r);
        checkPin(r, devices.get(a.deviceUdid), false);
        a.loggedOut = true;
        a.enrolled = false;
        for (Session s : sessions.values()) {
            if (a.userId.equals(s.userId) && live(s)) s.status = "aborted";
        }
        return new JsonObject();
    }

    /** SDK: {"token", "apple"} signed as the device; app: the same body with SP-USER-ID. */
    Object pushToken(Req r) throws ApiError {
        Device d = r.header("SP-USER-ID") != null ? devices.get(signedAccount(r).deviceUdid) : signedDevice(r);
        String token = r.str("token") != null ? r.str("token") : r.str("pns_token");
        if (token == null) throw new ApiError(400, 40000, "token expected");
        d.pnsToken = token;
        return new JsonObject();
    }

    /** App: {"publickey": PEM} per account; the SDK's key name is not in the tree, so any one value. */
    Object publicKey(Req r) throws ApiError {
        if (r.body == null || r.body.size() == 0) throw new ApiError(400, 40095, "Public key expected");
        String key = r.str("publickey");
        if (key == null) key = r.body.entrySet().iterator().next().getValue().getAsString();
        if (r.header("SP-USER-ID") != null) {
            Account a = signedAccount(r);
            a.publicKey = key;
        } else {
            signedDevice(r).publicKey = key;
        }
        return new JsonObject();
    }

    Object record(Req r, List<JsonObject> into) throws ApiError {
        JsonObject entry = new JsonObject();
        String id = verifyHmac(r);
        entry.addProperty("signed_by", id);
        entry.addProperty("received_at", iso(new Date()));
        entry.add("body", r.body != null ? r.body : new com.google.gson.JsonPrimitive(r.text));
        into.add(entry);
        return new JsonObject();
    }

    Object accountHistory(Req r) throws ApiError {
        Account a = signedAccount(r);
        checkPin(r, devices.get(a.deviceUdid), false);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = a.history.size() - 1; i >= 0; i--) list.add(a.history.get(i));
        out.add("activity", list);
        out.addProperty("count", list.size());
        return out;
    }

    void history(Account a, String factor, String type, String result, String reason) {
        JsonObject details = new JsonObject();
        details.addProperty("factor", factor);
        details.addProperty("type", type);
        details.addProperty("result", result);
        details.addProperty("device_type", "android");
        details.addProperty("reason", reason);
        details.addProperty("trusted_device_ip", "127.0.0.1");
        details.addProperty("login_device_ip", "127.0.0.1");
        JsonObject h = new JsonObject();
        h.addProperty("user_id", a.userId);
        h.addProperty("timestamp", System.currentTimeMillis() / 1000);
        h.addProperty("login_dev_country", "CH");
        h.add("details", details);
        h.addProperty("device_id", a.deviceId);
        a.history.add(h);
    }

    /** GET usr/v1/message carries no header map: every stored message is returned. */
    Object messages(Req r) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        messages.forEach(list::add);
        out.add("messages", list);
        return out;
    }

    void readDeviceStatus(Req r, Device d) {
        if (r.body != null && r.body.has("device_status") && r.body.get("device_status").isJsonObject()) {
            JsonObject st = r.body.getAsJsonObject("device_status");
            if (st.has("rooted")) d.rooted = st.get("rooted").getAsBoolean();
            else if (st.has("jailbroken")) d.rooted = st.get("jailbroken").getAsBoolean();
        }
    }

    // ---------------------------------------------------------------- migration

    Object migrationToken(Req r) throws ApiError {
        Device d = r.header("SP-USER-ID") != null ? devices.get(signedAccount(r).deviceUdid) : signedDevice(r);
        String asked = r.params.get("device_id");
        if (asked != null && !asked.equals(d.udid)) throw new ApiError(403, 40300, "device_id is not the signing device");
        newMigrationToken(d);
        JsonObject out = new JsonObject();
        out.addProperty("device_udid", d.udid);
        out.addProperty("migration_token", d.migrationToken);
        return out;
    }

    void newMigrationToken(Device d) {
        if (d.migrationToken != null) migrationTokens.remove(d.migrationToken);
        d.migrationToken = secret(24);
        migrationTokens.put(d.migrationToken, d.udid);
    }

    /** The source device named by migration_device_udid and proven by its migration token. */
    Device migrationSource(Req r) throws ApiError {
        if (r.body == null) throw new ApiError(400, 40000, "JSON body expected");
        String udid = r.str("migration_device_udid") != null ? r.str("migration_device_udid") : r.str("device_udid");
        String token = r.str("migration_token");
        String owner = token == null ? null : migrationTokens.get(token);
        if (owner == null || udid != null && !owner.equals(udid)) {
            throw new ApiError(403, 40300, "Unknown migration token for this device");
        }
        Device src = devices.get(owner);
        if (src.archived) throw new ApiError(410, 41002, "Device archived");
        return src;
    }

    List<Account> migratable(Device src) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (src.udid.equals(a.deviceUdid) && a.enrolled && !a.loggedOut) list.add(a);
        }
        return list;
    }

    Object migrationCheck(Req r) throws ApiError {
        Device src = migrationSource(r);
        JsonArray infos = new JsonArray();
        for (Account a : migratable(src)) {
            JsonObject i = new JsonObject();
            i.addProperty("user_id", a.userId);
            i.addProperty("username", a.username);
            i.addProperty("account_recovery_flow_binding_enabled", false);
            i.addProperty("user_device_id", a.deviceId);
            infos.add(i);
        }
        JsonObject out = new JsonObject();
        out.addProperty("num_migratable_accounts", infos.size());
        out.add("migratable_accounts", infos);
        out.addProperty("adaptive_accounts_migration_enabled", false);
        out.addProperty("pin_protected", src.pin != null);
        return out;
    }

    /** Moves the source device's accounts to a new device and archives the source. */
    Object migrate(Req r) throws ApiError {
        Device src = migrationSource(r);
        checkPin(r, src, true);
        List<String> already = new ArrayList<>();
        if (r.body.has("user_ids_on_device") && r.body.get("user_ids_on_device").isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray("user_ids_on_device")) already.add(e.getAsString());
        }
        Device d = new Device();
        String udid = r.str("device_udid");
        d.udid = udid == null || udid.isBlank() || devices.containsKey(udid) ? uuid() : udid;
        d.token = secret(32);
        d.pnsToken = r.str("pns_token");
        d.publicKey = r.str("public_key");
        d.lockConfigType = r.str("sdk_lock_config_type");
        d.pin = src.pin;
        d.deviceInfo = r.body;
        readDeviceStatus(r, d);
        devices.put(d.udid, d);
        JsonArray list = new JsonArray();
        for (Account a : migratable(src)) {
            if (already.contains(a.userId)) continue;
            a.deviceUdid = d.udid;
            a.deviceId = uuid();
            a.deviceToken = secret(32);
            a.totpSeed = base32(20);
            a.publicKey = d.publicKey;
            JsonObject m = new JsonObject();
            m.addProperty("device_id", a.deviceId);
            m.addProperty("device_token", a.deviceToken);
            m.addProperty("totp_seed", a.totpSeed);
            m.addProperty("enrolled", a.enrolled);
            m.addProperty("enrolled_at", a.enrolledAt.getTime() / 1000);
            m.addProperty("user_id", a.userId);
            m.addProperty("username", a.username);
            m.add("allowed_factors", gson.toJsonTree(a.allowedFactors));
            m.addProperty("service_id", a.serviceId);
            m.addProperty("service_name", a.serviceName);
            m.addProperty("service_logo", a.serviceLogo);
            m.addProperty("sync_counter", 0);
            list.add(m);
        }
        migrationTokens.remove(src.migrationToken);
        src.migrationToken = null;
        src.archived = true;
        newMigrationToken(d);
        JsonObject device = new JsonObject();
        device.addProperty("udid", d.udid);
        device.addProperty("token", d.token);
        device.addProperty("migration_token", d.migrationToken);
        JsonObject out = new JsonObject();
        out.add("accounts", list);
        out.add("device", device);
        out.addProperty("base_url", baseUrl());
        out.addProperty("service_logo", (String) null);
        return out;
    }

    /**
     * Admin: another phone that enrolled these accounts with the SDK PIN lock, as the app enrols them
     * ({"pin", "api_server"?, "accounts": [{"user_id", "username"?}]}), for a new phone to restore.
     * Answers what that phone keeps, and backs up, as its migration device: its udid, its migration
     * token and the base URL of the accounts.
     */
    Object sourceDevice(Req r) throws ApiError {
        if (r.body == null || !r.body.has("accounts")) throw new ApiError(400, 40000, "accounts expected");
        Device d = new Device();
        d.udid = uuid();
        d.token = secret(32);
        d.lockConfigType = SDK_PIN_CONFIG;
        d.pin = r.str("pin");
        devices.put(d.udid, d);
        for (JsonElement e : r.body.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            String userId = o.get("user_id").getAsString();
            Account old = accounts.get(userId);
            if (old != null && old.enrolled && !old.loggedOut) throw new ApiError(400, 40010, "Account already enrolled on a device");
            enrolledOn(d, userId, o.has("username") ? o.get("username").getAsString() : userId);
        }
        newMigrationToken(d);
        JsonObject out = new JsonObject();
        out.addProperty("device_udid", d.udid);
        out.addProperty("migration_token", d.migrationToken);
        out.addProperty("base_url", "https://" + (r.str("api_server") != null ? r.str("api_server") : "localhost"));
        return out;
    }

    // ---------------------------------------------------------------- integrity

    Object integrityStart() {
        String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(24));
        nonces.put(nonce, System.currentTimeMillis());
        JsonObject out = new JsonObject();
        out.addProperty("nonce", nonce);
        return out;
    }

    /**
     * Body {nonce, platform, payload, package_name}. The payload is the platform's integrity
     * token, which only the platform can decode; the nonce is checked and used up, and the device
     * verdict follows the rooted flag the device last reported.
     */
    Object integrityCheck(Req r) throws ApiError {
        if (r.body == null) throw new ApiError(400, 40000, "JSON body expected");
        String nonce = r.str("nonce");
        Long issued = nonce == null ? null : nonces.remove(nonce);
        if (issued == null) throw new ApiError(400, 40000, "Unknown or used nonce");
        if (!"android".equals(r.str("platform"))) throw new ApiError(400, 40000, "platform must be android");
        if (r.str("payload") == null || r.str("payload").isEmpty()) throw new ApiError(400, 40000, "payload expected");
        // the token that Play Integrity (its stand-in, stubs/android) gave the phone names the request
        boolean matches;
        try {
            JsonObject token = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(r.str("payload")),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("requestDetails");
            matches = nonce.equals(token.get("nonce").getAsString())
                    && token.get("requestPackageName").getAsString().equals(r.str("package_name"));
        } catch (RuntimeException e) {
            matches = false;
        }
        if (!matches) {
            throw new ApiError(400, 40000, "Integrity token does not match the request");
        }
        Boolean rooted = null;
        String id;
        try {
            id = verifyHmac(r);
        } catch (ApiError e) {
            id = null;
        }
        if (id != null) {
            Device d = devices.get(id);
            if (d != null) rooted = d.rooted;
        }
        JsonObject account = new JsonObject();
        account.addProperty("appLicensingVerdict", "LICENSED");
        JsonObject app = new JsonObject();
        app.addProperty("appRecognitionVerdict", "PLAY_RECOGNIZED");
        app.add("certificateSha256Digest", new JsonArray());
        app.addProperty("packageName", r.str("package_name"));
        app.addProperty("versionCode", (String) null);
        JsonObject device = new JsonObject();
        JsonArray verdicts = new JsonArray();
        if (!Boolean.TRUE.equals(rooted) && !integrityRooted) verdicts.add("MEETS_DEVICE_INTEGRITY");
        device.add("deviceRecognitionVerdict", verdicts);
        JsonObject details = new JsonObject();
        details.addProperty("nonce", nonce);
        details.addProperty("requestPackageName", r.str("package_name"));
        details.addProperty("timestampMillis", String.valueOf(issued));
        JsonObject payload = new JsonObject();
        payload.add("accountDetails", account);
        payload.add("appIntegrity", app);
        payload.add("deviceIntegrity", device);
        payload.add("requestDetails", details);
        JsonObject android = new JsonObject();
        android.add("tokenPayloadExternal", payload);
        JsonObject out = new JsonObject();
        out.add("android", android);
        return out;
    }

    // ---------------------------------------------------------------- admin calls

    Object admin(Req r, String call) throws ApiError {
        switch (r.method + " " + call) {
            case "POST activation": {
                String userId = r.str("user_id") != null ? r.str("user_id") : uuid();
                String server = r.str("api_server") != null ? r.str("api_server") : "localhost";
                Activation a = new Activation();
                a.userId = userId;
                a.username = r.str("username") != null ? r.str("username") : userId;
                a.serviceName = r.str("service_name") != null ? r.str("service_name") : "Stub Service";
                a.tokenOnRequest = r.body.has("migration_token") && !r.body.get("migration_token").getAsBoolean();
                Account old = accounts.get(userId);
                a.serviceId = old != null ? old.serviceId : r.str("service_id") != null ? r.str("service_id") : uuid();
                // FtUri.parseActivationCode: URL-safe base64 of "random:userId:apiServer"
                a.code = Base64.getUrlEncoder().encodeToString((secret(16) + ":" + userId + ":" + server)
                        .getBytes(StandardCharsets.UTF_8));
                do {
                    a.shortCode = String.format("%09d", random.nextInt(1_000_000_000));
                } while (shortCodes.containsKey(a.shortCode));
                activations.put(a.code, a);
                shortCodes.put(a.shortCode, a.code);
                JsonObject out = new JsonObject();
                out.addProperty("activation_code", a.code);
                out.addProperty("short_code", a.shortCode);
                out.addProperty("user_id", userId);
                out.addProperty("service_id", a.serviceId);
                out.addProperty("uri", "alrenix://enroll?activation_code=" + a.code);
                return out;
            }
            case "POST session": {
                if (r.body == null) throw new ApiError(400, 40000, "JSON body expected");
                String type = r.str("type") != null ? r.str("type") : "approve";
                Session s = new Session();
                s.type = type;
                s.factor = type.equals("approve") ? "approve" : type.equals("mobile_auth") ? "mobile_auth" : "qr_code";
                s.userId = r.str("user_id");
                Account a = s.userId == null ? null : accounts.get(s.userId);
                if (a == null && !type.equals("usernameless")) throw new ApiError(404, 40400, "No such account");
                if (a != null && (!a.enrolled || a.loggedOut)) throw new ApiError(412, 41200, "Account is not enrolled");
                s.serviceId = a != null ? a.serviceId : r.str("service_id");
                s.sessionId = uuid();
                s.sessionToken = secret(24);
                s.createdAt = System.currentTimeMillis();
                if (r.body.has("timeout_secs")) s.lifetime = r.body.get("timeout_secs").getAsLong();
                if (r.body.has("extra_info") && r.body.get("extra_info").isJsonArray()) {
                    s.extraInfo = r.body.getAsJsonArray("extra_info");
                }
                if (r.body.has("multi_numbered_challenge") && r.body.get("multi_numbered_challenge").getAsBoolean()) {
                    s.challenge = new ArrayList<>();
                    while (s.challenge.size() < 3) {
                        int n = 10 + random.nextInt(90);
                        if (!s.challenge.contains(n)) s.challenge.add(n);
                    }
                    s.answer = s.challenge.get(random.nextInt(3));
                }
                sessions.put(s.sessionId, s);
                JsonObject out = sessionJson(s);
                out.addProperty("qr_code", (type.equals("usernameless") ? "anonymous" : s.userId) + ":" + s.sessionToken);
                out.addProperty("answer", s.answer);
                return out;
            }
            case "GET session": {
                Session s = sessionById(r.params.get("session_id"));
                live(s);
                JsonObject out = sessionJson(s);
                out.addProperty("status", s.status);
                out.addProperty("reply", s.reply);
                out.addProperty("choice", s.choice);
                out.addProperty("user_presence_verification", s.presence);
                return out;
            }
            case "POST message": {
                if (r.body == null || r.str("user_id") == null || r.str("payload") == null) {
                    throw new ApiError(400, 40000, "user_id and payload expected");
                }
                JsonObject m = new JsonObject();
                m.addProperty("userId", r.str("user_id"));
                m.addProperty("payload", r.str("payload"));
                m.addProperty("mimetype", r.str("mimetype") != null ? r.str("mimetype") : "text/plain");
                m.addProperty("encoding", r.str("encoding") != null ? r.str("encoding") : "utf-8");
                messages.add(m);
                return m;
            }
            case "POST flags": {
                // a feature flag as the backend sets it: on or off, and per service through its params
                if (r.body == null || r.str("name") == null) throw new ApiError(400, 40000, "name expected");
                JsonObject flag = new JsonObject();
                flag.addProperty("id", featureFlags.containsKey(r.str("name"))
                        ? featureFlags.get(r.str("name")).get("id").getAsLong() : featureFlags.size() + 1);
                flag.addProperty("name", r.str("name"));
                flag.addProperty("description", r.str("description"));
                flag.addProperty("enabled", r.body.has("enabled") && r.body.get("enabled").getAsBoolean());
                flag.add("params", r.body.has("params") ? r.body.get("params") : new JsonArray());
                featureFlags.put(r.str("name"), flag);
                return flag;
            }
            case "POST offline": {
                // an offline login's QR code as a web page shows it, and the response the user
                // types back there after approving it on the phone
                Account a = r.body == null || r.str("user_id") == null ? null : accounts.get(r.str("user_id"));
                if (a == null) throw new ApiError(404, 40400, "No such account");
                String token = secret(16);
                JsonArray code = new JsonArray();
                code.add("1");
                code.add(a.userId);
                code.add(token);
                code.add(r.body.has("extra_info") ? r.body.get("extra_info") : new JsonArray());
                JsonObject out = new JsonObject();
                out.addProperty("qr_code", code.toString());
                out.addProperty("response", ocra(OCRA_SUITE, a.totpSeed, token));
                return out;
            }
            case "POST integrity":
                integrityRooted = r.body != null && r.body.has("rooted") && r.body.get("rooted").getAsBoolean();
                return new JsonObject();
            case "POST remote_config":
                if (r.body == null) throw new ApiError(400, 40000, "JSON body expected");
                remoteConfig = r.body.deepCopy();
                return remoteConfig;
            case "POST legacy_account":
                return legacyAccount(r);
            case "POST device":
                return sourceDevice(r);
            case "GET state": {
                JsonObject out = new JsonObject();
                out.add("devices", gson.toJsonTree(devices));
                out.add("accounts", gson.toJsonTree(accounts));
                JsonObject ses = new JsonObject();
                for (Session s : sessions.values()) {
                    live(s);
                    ses.add(s.sessionId, gson.toJsonTree(s));
                }
                out.add("sessions", ses);
                out.add("activations", gson.toJsonTree(activations));
                out.add("analytics", gson.toJsonTree(analytics));
                out.add("adaptive_observations", gson.toJsonTree(observations));
                out.add("requests", gson.toJsonTree(requestLog));
                return out;
            }
            case "POST outage": {
                // the next user-API call of that name fails with that status, as a server that is down
                if (r.str("call") == null) throw new ApiError(400, 40000, "call expected");
                outages.put("POST " + r.str("call"), r.body.has("status") ? r.body.get("status").getAsInt() : 503);
                return new JsonObject();
            }
            case "POST push":
                return push(r);
            default:
                throw new ApiError(404, 40400, "No admin call " + r.method + " " + call);
        }
    }

    /**
     * The data map of the push the backend sends (Firebase hands it to the app as a RemoteMessage,
     * every value a string). Body {"action": "approve" | "qr_code" (for "session_id") | "unenroll" |
     * "accounts_migrated" (for "user_id"), "min_app_version"?, "allow_actionable"?,
     * "new_device_name"?}. Timeouts are in epoch seconds, session_timeout in seconds. An unenroll
     * push follows the account's unenrolment here, as on the backend.
     */
    Object push(Req r) throws ApiError {
        if (r.body == null || r.str("action") == null) throw new ApiError(400, 40000, "action expected");
        String action = r.str("action");
        Session s = r.str("session_id") != null ? sessionById(r.str("session_id")) : null;
        Account a = accounts.get(s != null ? s.userId : r.str("user_id"));
        if (a == null) throw new ApiError(404, 40400, "No such account");
        JsonObject out = new JsonObject();
        out.addProperty("action", action);
        out.addProperty("user_id", a.userId);
        out.addProperty("device_id", a.deviceId);
        out.addProperty("min_app_version", r.str("min_app_version") != null ? r.str("min_app_version") : "1.0.0");
        if (s != null) {
            JsonObject json = sessionJson(s);
            for (String key : new String[]{"session_id", "service_id", "type", "approve_combo", "timeout", "session_timeout"}) {
                out.addProperty(key, json.get(key).getAsString());
            }
            out.addProperty("has_extra", String.valueOf(s.extraInfo != null && s.extraInfo.size() > 0));
            out.addProperty("allow_actionable", r.str("allow_actionable") != null ? r.str("allow_actionable") : "false");
        } else if (action.equals("unenroll")) {
            a.loggedOut = true;
            a.enrolled = false;
        } else if (action.equals("accounts_migrated")) {
            out.addProperty("new_device_name", r.str("new_device_name") != null ? r.str("new_device_name") : "New phone");
            out.addProperty("migrated_at", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return out;
    }

    /**
     * An account that the app's older version enrolled (with the device it enrolled from), as the
     * backend keeps it; the answer is what that version stored on the phone.
     */
    Object legacyAccount(Req r) throws ApiError {
        if (r.body == null || r.str("user_id") == null) throw new ApiError(400, 40000, "user_id expected");
        Device d = r.str("device_udid") == null ? null : devices.get(r.str("device_udid"));
        if (d == null) {
            d = new Device();
            d.udid = r.str("device_udid") != null ? r.str("device_udid") : uuid();
            d.token = secret(32);
            devices.put(d.udid, d);
        }
        Account a = enrolledOn(d, r.str("user_id"), r.str("username") != null ? r.str("username") : r.str("user_id"));
        JsonObject out = gson.toJsonTree(a).getAsJsonObject();
        out.addProperty("udidToken", d.token);
        return out;
    }

    /** An account of a new service enrolled now on another phone d (the admin calls' accounts). */
    Account enrolledOn(Device d, String userId, String username) {
        Account a = new Account();
        a.userId = userId;
        a.username = username;
        a.serviceId = uuid();
        a.serviceName = "Stub Service";
        a.deviceId = uuid();
        a.deviceToken = secret(32);
        a.totpSeed = base32(20);
        a.deviceUdid = d.udid;
        a.enrolled = true;
        a.enrolledAt = new Date();
        accounts.put(a.userId, a);
        return a;
    }

    /**
     * Firebase's servers, which can't be had: the tests' JVM finds their hosts on this machine
     * (stubs/backend/hosts) and this stand-in answers as them (its certificate names them too).
     * Firebase Installations: an installation and its auth tokens; Remote Config: the fetch, which
     * answers the parameters that POST /admin/remote_config set.
     */
    Object firebase(Req r, String p) throws ApiError {
        if (p.endsWith("/installations")) {
            String fid = r.str("fid") != null ? r.str("fid") : secret(11);
            JsonObject out = new JsonObject();
            out.addProperty("name", p.substring(4) + "/" + fid);
            out.addProperty("fid", fid);
            out.addProperty("refreshToken", secret(16));
            out.add("authToken", firebaseAuthToken());
            return out;
        }
        if (p.endsWith("/authTokens:generate")) {
            return firebaseAuthToken();
        }
        if (p.endsWith("/namespaces/firebase:fetch")) {
            JsonObject out = new JsonObject();
            out.add("entries", remoteConfig.deepCopy());
            out.addProperty("state", "UPDATE");
            out.addProperty("templateVersion", String.valueOf(remoteConfig.hashCode()));
            return out;
        }
        throw new ApiError(404, 40400, "No route " + p);
    }

    JsonObject firebaseAuthToken() {
        JsonObject token = new JsonObject();
        token.addProperty("token", secret(24));
        token.addProperty("expiresIn", "604800s");
        return token;
    }

    // ---------------------------------------------------------------- helpers

    /** The offline response's suite: HMAC-SHA1, 6 digits, an alphanumeric challenge of up to 64. */
    static final String OCRA_SUITE = "OCRA-1:HOTP-SHA1-6:QA64";

    /**
     * OCRA (RFC 6287) as its reference computation does it, for a suite with a challenge alone:
     * the data input is the suite, a zero byte and the challenge (its characters in hex, padded
     * with zeros to 128 bytes); its HMAC under the seed's UTF-8 bytes is truncated as HOTP does.
     */
    static String ocra(String suite, String seed, String challenge) {
        StringBuilder question = new StringBuilder();
        for (byte b : challenge.getBytes(StandardCharsets.US_ASCII)) question.append(String.format("%02x", b));
        while (question.length() < 256) question.append('0');
        String dataInput = HexFormat.of().formatHex(suite.getBytes(StandardCharsets.US_ASCII)) + "00" + question;
        String[] crypto = suite.split(":")[1].split("-");
        byte[] hash;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("Hmac" + crypto[1]);
            mac.init(new javax.crypto.spec.SecretKeySpec(seed.getBytes(StandardCharsets.UTF_8), "RAW"));
            hash = mac.doFinal(HexFormat.of().parseHex(dataInput));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int offset = hash[hash.length - 1] & 0xf;
        long binary = ((hash[offset] & 0x7fL) << 24) | ((hash[offset + 1] & 0xffL) << 16)
                | ((hash[offset + 2] & 0xffL) << 8) | (hash[offset + 3] & 0xffL);
        int digits = Integer.parseInt(crypto[2]);
        return String.format("%0" + digits + "d", binary % java.math.BigInteger.TEN.pow(digits).longValue());
    }

    String activationUserId(String code) {
        try {
            String[] parts = new String(Base64.getUrlDecoder().decode(code), StandardCharsets.UTF_8).split(":");
            return parts.length >= 3 ? parts[1] : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String iso(Date date) {
        if (date == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    String secret(int n) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes(n)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    String uuid() {
        return java.util.UUID.randomUUID().toString();
    }

    String base32(int n) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n * 8 / 5; i++) sb.append(alphabet.charAt(random.nextInt(32)));
        return sb.toString();
    }
}
