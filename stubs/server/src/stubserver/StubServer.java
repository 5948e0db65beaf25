// Stand-in for the merchant gateway server: HTTPS entry point, dispatcher, encrypted envelope and OAuth token endpoint.
package stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * A small working replacement for the merchant gateway the app talks to.
 *
 * <p>Protocol: POST {base}doHandshake, {base}oauth/token and {base}api/&lt;name&gt;. Each body but
 * the token call is an APIRequest: encryptedRequest = AES-GCM(payload JSON, K, IV), checkSum =
 * SHA-256 hex of encryptedRequest, key = the wrapped session key. K is the symmetric key for
 * doHandshake and doAffirmation, else the session key; IV is the symmetric IV for those and
 * startSession, else the session IV. The reply
 * is {"response": AES-GCM(reply JSON, K, IV)}. Refusals: HTTP 401 with a WWW-Authenticate header
 * for a missing/expired token, HTTP 400 for an envelope that fails its checks; otherwise HTTP 200
 * with a CommonResponse errorCode.
 */
public final class StubServer {
    /** Handles one decrypted api call; returns the reply JSON. */
    interface Handler {
        JsonObject handle(Ctx c);
    }

    /** A refusal that the app reads from CommonResponse.status (JSON errorCode). */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An HTTP-level refusal: status plus plain JSON body and optional WWW-Authenticate. */
    private static final class HttpFail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final String error, authenticate;

        HttpFail(int http, String error, String description, String authenticate) {
            super(description);
            this.http = http;
            this.error = error;
            this.authenticate = authenticate;
        }
    }

    /**
     * One api call: the envelope, the decrypted payload, the session found by the request's key
     * (null until startSession made one), the AES key of the call and the bearer token (null for doHandshake).
     */
    record Ctx(StubServer server, JsonObject env, JsonObject req, State.Session sess, String key, State.Token token) {
        State st() {
            return server.state;
        }

        JsonObject obj(String field) {
            JsonElement e = req.get(field);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonObject userInfo() {
            return obj("userInfo");
        }

        /** The logged-in user of this session; 7001 (the app logs out) when there is none or the id differs. */
        State.User user() {
            refuseIf(sess == null || !sess.loggedIn || sess.user == null, 7001, "Session expired, please log in again");
            String logId = str(env, "loginLogId");
            String id = str(userInfo(), "id");
            refuseIf(!logId.isEmpty() && !logId.equals(sess.loginLogId), 7001, "loginLogId is not this session's");
            refuseIf(!id.isEmpty() && !id.equals(sess.user.id), 7001, "userInfo.id is not this session's user");
            return sess.user;
        }
    }

    private static final Gson GSON = new Gson();
    private final State state = new State();
    private final KeyPair keyPair;
    private final HttpsServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final TrackingHandler tracking = new TrackingHandler();

    private StubServer(int port) throws IOException, GeneralSecurityException {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        keyPair = g.generateKeyPair();
        Seed.seed(state, System.currentTimeMillis());
        AuthHandlers.register(routes);
        MerchantHandlers.register(routes);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore().toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded and running. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app takes as endpoint.baseUrl, e.g. "https://localhost:8443/". */
    public String baseUrl() {
        return "https://localhost:" + port() + "/";
    }

    public State state() {
        return state;
    }

    /** The URL the SDK takes as SdkState.reportUrl (its tracking server). */
    public String trackingUrl() {
        return baseUrl() + TrackingHandler.PREFIX.substring(1);
    }

    /** What the SDK has posted to the tracking paths. */
    public TrackingHandler tracking() {
        return tracking;
    }

    /** The server's RSA public key (X.509, Base64): what doAffirmation returns as DBSPublicKey. */
    public String publicKey() {
        return Crypto.publicKeyB64(keyPair);
    }

    KeyPair keyPair() {
        return keyPair;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Keystore: -Dstub.keystore, else stubs/server/server.p12 or server.p12 under the working directory. */
    private static Path keystore() {
        Path p = Paths.get(System.getProperty("stub.keystore", "stubs/server/server.p12"));
        return Files.exists(p) ? p : Paths.get("server.p12");
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Stand-in merchant gateway on " + s.baseUrl());
        for (State.User u : s.state.users) {
            System.out.println("login: org " + u.org.orgId + " user " + u.userId + " PIN " + u.pin + (u.otrc == null ? "" : " OTRC " + u.otrc) + " e-mail " + u.email);
        }
    }

    // ---- dispatcher ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String out;
        String authenticate = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/pages/")) {
                reply(ex, 200, "text/html; charset=utf-8", null, "<html><body><h1>" + path.substring(7) + "</h1></body></html>");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                throw new HttpFail(405, "method_not_allowed", "Only POST", null);
            }
            synchronized (state) {
                if (path.equals("/oauth/token")) {
                    out = oauth(ex, body);
                } else if (path.equals("/doHandshake")) {
                    out = envelope(ex, "doHandshake", body, false);
                } else if (path.startsWith("/api/") && routes.containsKey(path.substring(5))) {
                    out = envelope(ex, path.substring(5), body, true);
                } else if (path.startsWith(TrackingHandler.PREFIX)) {
                    out = tracking.handle(path, body);
                } else {
                    throw new HttpFail(404, "not_found", "No such endpoint", null);
                }
            }
        } catch (HttpFail f) {
            code = f.http;
            authenticate = f.authenticate;
            out = json("error", f.error, "error_description", f.getMessage()).toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = "{\"error\":\"server_error\"}";
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + code);
        reply(ex, code, "application/json; charset=utf-8", authenticate, out);
    }

    private static void reply(HttpExchange ex, int code, String type, String authenticate, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (authenticate != null) {
            ex.getResponseHeaders().set("WWW-Authenticate", authenticate);
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static HttpFail bad(String description) {
        return new HttpFail(400, "invalid_request", description, null);
    }

    private static JsonObject parse(String text, String failure) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw bad(failure);
        }
    }

    /** A 401 the app's VolleyErrorParser reads: error and error_description, no commas inside. */
    private static HttpFail unauthorized(String error, String description) {
        return new HttpFail(401, error, description, "Bearer error=\"" + error + "\", error_description=\"" + description + "\"");
    }

    /** Checks the token, the checksum and the ciphers of one call, runs its handler and encrypts the reply. */
    private String envelope(HttpExchange ex, String name, String body, boolean tokenRequired) {
        State.Token token = null;
        if (tokenRequired) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).trim();
            String value = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            token = state.accessTokens.get(value);
            if (token == null) {
                throw unauthorized("invalid_token", "Invalid access token");
            }
            if (token.expiresAt < System.currentTimeMillis()) {
                throw unauthorized("invalid_token", "Access token expired");
            }
        }
        JsonObject env = parse(body, "Body is not an APIRequest");
        String enc = str(env, "encryptedRequest");
        if (enc.isEmpty() || !Crypto.checksum(enc).equals(str(env, "checkSum"))) {
            throw bad("Checksum mismatch");
        }
        boolean symKey = name.equals("doHandshake") || name.equals("doAffirmation");
        boolean symIv = symKey || name.equals("startSession");
        State.Session sess = null;
        String key;
        String iv;
        if (symKey) {
            key = Crypto.SYM_KEY;
            iv = Crypto.SYM_IV;
        } else {
            sess = state.sessions.get(str(env, "key"));
            key = sess != null ? sess.key : Crypto.unwrapSessionKey(str(env, "key"), keyPair);
            iv = symIv || sess == null ? Crypto.SYM_IV : sess.iv;
            if (key == null) {
                throw bad("Unknown session key");
            }
        }
        String plain;
        try {
            plain = Crypto.decrypt(enc, key, iv);
        } catch (GeneralSecurityException e) {
            throw bad("Cannot decrypt the request");
        }
        JsonObject req = parse(plain, "Payload is not JSON");
        JsonObject res;
        try {
            Handler h = name.equals("doHandshake") ? AuthHandlers::handshake : routes.get(name);
            res = h.handle(new Ctx(this, env, req, sess, key, token));
        } catch (Refusal r) {
            res = status(r.status, r.getMessage());
        }
        return json("response", Crypto.encrypt(res.toString(), key, iv)).toString();
    }

    /** POST oauth/token: password and refresh_token grants; replies an OAuthToken in plain JSON. */
    private String oauth(HttpExchange ex, String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String clientId = form.getOrDefault("client_id", "");
        String secret = form.getOrDefault("client_secret", "");
        String basic = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).trim();
        if (basic.startsWith("Basic ")) {
            // Basic "androidId:clientSecret" must agree with the form fields, or stands in for them.
            String creds;
            try {
                creds = new String(Base64.getMimeDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                creds = "";
            }
            int colon = creds.indexOf(':');
            String id = colon < 0 ? "" : creds.substring(0, colon);
            String sec = colon < 0 ? "" : creds.substring(colon + 1);
            if (colon < 0 || (!clientId.isEmpty() && !clientId.equals(id)) || (!secret.isEmpty() && !secret.equals(sec))) {
                throw unauthorized("unauthorized", "No client with requested id: " + id);
            }
            clientId = id;
            secret = sec;
        }
        String device = state.clients.get(secret);
        if (device == null || (!clientId.isEmpty() && !device.isEmpty() && !device.equals(clientId))) {
            throw unauthorized("unauthorized", "No client with requested id: " + clientId);
        }
        String grant = form.getOrDefault("grant_type", "");
        long now = System.currentTimeMillis();
        State.Token refresh;
        if (grant.equals("password")) {
            if (!Crypto.OAUTH_USERNAME.equals(form.get("username")) || !Crypto.OAUTH_PASSWORD.equals(form.get("password"))) {
                throw new HttpFail(400, "invalid_grant", "Bad credentials", null);
            }
            refresh = newToken(secret, now + state.refreshTtlMs);
            state.refreshTokens.put(refresh.value, refresh);
        } else if (grant.equals("refresh_token")) {
            refresh = state.refreshTokens.get(form.getOrDefault("refresh_token", ""));
            if (refresh == null || !refresh.clientSecret.equals(secret) || refresh.expiresAt < now) {
                throw unauthorized("invalid_token", "Invalid refresh token");
            }
        } else {
            throw new HttpFail(400, "unsupported_grant_type", "Unsupported grant type", null);
        }
        State.Token access = newToken(secret, now + state.accessTtlMs);
        state.accessTokens.put(access.value, access);
        JsonObject r = json("tokenType", "bearer", "value", access.value, "expiration", Instant.ofEpochMilli(access.expiresAt).toString(),
                "refreshToken", json("value", refresh.value, "expiration", Instant.ofEpochMilli(refresh.expiresAt).toString()));
        return r.toString();
    }

    private static State.Token newToken(String secret, long expiresAt) {
        State.Token t = new State.Token();
        t.value = Crypto.randomAlnum(40);
        t.clientSecret = secret;
        t.expiresAt = expiresAt;
        return t;
    }

    // ---- small JSON helpers shared by the handlers ----

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    static long num(JsonObject o, String field, long dflt) {
        try {
            String s = str(o, field);
            return s.isEmpty() ? dflt : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static boolean flag(JsonObject o, String field) {
        String s = str(o, field);
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y");
    }

    /** Refuses the call with an app status (CommonResponse errorCode) when cond holds. */
    static void refuseIf(boolean cond, int status, String message) {
        if (cond) {
            throw new Refusal(status, message);
        }
    }

    /** Builds a JSON object from name/value pairs; values are null, String, Number, Boolean or JsonElement. */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A CommonResponse head: errorCode (the app's status) and message, plus more pairs. */
    static JsonObject status(int code, String message, Object... more) {
        JsonObject o = json(more);
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(Object... more) {
        return status(0, "Success", more);
    }
}
