// Stand-in for the merchant gateway server: handshake, affirmation, session, login, OTP, PIN and account handlers.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Refusal;

import static stubserver.StubServer.flag;
import static stubserver.StubServer.json;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuseIf;
import static stubserver.StubServer.str;

/**
 * Login flow: doHandshake (client secret) -> oauth/token -> doAffirmation (server RSA key) ->
 * startSession (key switch, PIN parameters) -> loginNew, or emailLogin then loginNew with its ssoToken.
 * The PIN travels as userInfo.password = hex (or Base64) of RSA-PKCS1(UTF-8 of randomNo + PIN)
 * under the key sent as encryptionParams.ngModulus/ngExponent (hex; the same key as DBSPublicKey).
 * The randomNo is the one startSession (or, for setPIN, validateOTP) issued; it serves one attempt.
 */
final class AuthHandlers {
    private static final long OTP_TTL_MS = 5 * 60_000L;

    private AuthHandlers() {
    }

    static void register(Map<String, StubServer.Handler> r) {
        r.put("doAffirmation", AuthHandlers::affirmation);
        r.put("startSession", AuthHandlers::startSession);
        r.put("emailLogin", AuthHandlers::emailLogin);
        r.put("loginNew", AuthHandlers::login);
        r.put("sendOTP", AuthHandlers::sendOtp);
        r.put("validateOTP", AuthHandlers::validateOtp);
        r.put("setPIN", AuthHandlers::setPin);
        r.put("acceptTnC", AuthHandlers::acceptTnc);
        r.put("logout", AuthHandlers::logout);
        r.put("updateFCMToken", AuthHandlers::updateFcmToken);
    }

    /** doHandshake: registers the device (client_info.deviceId) and returns its OAuth client secret. */
    static JsonObject handshake(Ctx c) {
        String device = str(c.obj("client_info"), "deviceId");
        refuseIf(device.isEmpty(), 8405, "client_info.deviceId missing");
        String secret = Crypto.randomAlnum(32);
        c.st().clients.put(secret, device);
        return ok("safetyNetFlag", false, "encryptedResponse", secret);
    }

    /** doAffirmation: the device must be the one whose handshake made the token's client; returns DBSPublicKey and appConfig. */
    static JsonObject affirmation(Ctx c) {
        String device = str(c.obj("clientInfo"), "deviceId");
        String known = c.st().clients.get(c.token().clientSecret);
        refuseIf(!device.isEmpty() && known != null && !known.equals(device), 9003, "Device does not match its handshake");
        return ok("DBSPublicKey", c.server().publicKey(), "appConfig", appConfig(c));
    }

    static JsonObject appConfig(Ctx c) {
        JsonObject a = json("countryCode", "SG", "blockReportsWithoutPassword", "Y",
                "tncContent", "Terms and conditions of the merchant service.", "tncContentCh", "商户服务条款。");
        for (String p : new String[]{"about", "benefits", "faq", "help", "help_mvp3", "terms_condition", "forgot_password", "upgrade"}) {
            // each page in English and, where AppConfig names them (not for help or upgrade), in Simplified and Traditional Chinese
            for (String l : p.equals("help") || p.equals("upgrade") ? new String[]{""} : new String[]{"", "_simplified", "_traditional"}) {
                a.addProperty("url_" + p + l, c.server().baseUrl() + "pages/" + p + l);
            }
        }
        return a;
    }

    /**
     * startSession: names the user (orgInfo.orgId + userInfo.userId, or userInfo.email) and answers
     * the PIN parameters plus newPublicId, which moves the app to a new session key and IV. From a
     * session logged in as that user (re-authentication; found by loginLogId, as the app wraps a
     * fresh key here) the new session takes over the login: a wrong PIN then does not log out.
     */
    static JsonObject startSession(Ctx c) {
        JsonObject ui = c.userInfo();
        String email = str(ui, "email");
        State.Session s = new State.Session();
        List<State.User> us = email.isEmpty() ? new ArrayList<>() : c.st().usersByEmail(email);
        if (email.isEmpty()) {
            State.User u = c.st().user(str(c.obj("orgInfo"), "orgId"), str(ui, "userId"));
            refuseIf(u == null, 8102, "Invalid organisation or user id");
            us.add(u);
            s.pendingUser = u;
        } else if (us.isEmpty()) {
            throw new Refusal(4004, "Unknown e-mail");
        }
        s.email = email.isEmpty() ? null : email;
        refuseIf(us.stream().allMatch(u -> u.locked), 8104, "Account locked");
        String cc = str(ui, "countryCode");
        refuseIf(!cc.isEmpty() && !cc.equalsIgnoreCase(us.get(0).org.country), 9306, "Cross-country login");
        String logId = str(c.env(), "loginLogId");
        State.Session old = c.st().sessions.values().stream()
                .filter(o -> o.loggedIn && us.contains(o.user) && logId.equals(o.loginLogId)).findFirst().orElse(null);
        if (old != null) {
            c.st().sessions.values().remove(old);
            s.user = old.user;
            s.loggedIn = true;
        }
        s.key = Crypto.randomAlnum(32);
        s.iv = Crypto.randomAlnum(12);
        s.loginLogId = Crypto.randomDigits(12);
        s.randomNo = Crypto.randomAlnum(32);
        String blob = Crypto.randomAlnum(10) + s.key + Crypto.randomAlnum(10) + s.iv + Crypto.randomAlnum(10);
        String b64 = Base64.getEncoder().encodeToString(blob.getBytes(StandardCharsets.UTF_8));
        String newPublicId = Crypto.encrypt(b64, c.key(), Crypto.SYM_IV);
        c.st().sessions.put(newPublicId, s);
        JsonObject params = encryptionParams(c, s.randomNo, null);
        // a user not yet registered logs in with the OTRC, sealed under the same key after otrcExpOn
        params.addProperty("otrcPublicKey", str(params, "ngModulus"));
        params.addProperty("otrcExponent", str(params, "ngExponent"));
        return ok("loginLogId", s.loginLogId, "encryptionParams", params, "otrcExpOn", us.get(0).otrcExpOn,
                "responseUserInfo", json("userLoginType", us.get(0).loginType(), "ssoType", "MARS"), "newPublicId", newPublicId);
    }

    private static JsonObject encryptionParams(Ctx c, String randomNo, String state) {
        return json("publicKey", c.server().publicKey(), "ngModulus", Crypto.modulusHex(c.server().keyPair()),
                "ngExponent", Crypto.exponentHex(c.server().keyPair()), "randomNo", randomNo, "state", state);
    }

    /** The session found by the request's key; startSession must have made it. */
    private static State.Session session(Ctx c) {
        refuseIf(c.sess() == null, 7001, "No session: call startSession first");
        return c.sess();
    }

    /** Spends the session's login randomNo and returns the PIN carried in userInfo.password (null if it does not decrypt). */
    private static String takePin(Ctx c, State.Session s, JsonObject ui) {
        return takePin(c, s, ui, s.randomNo);
    }

    /** As takePin, with the text the app seals before the PIN (otrcExpOn for an OTRC login). */
    private static String takePin(Ctx c, State.Session s, JsonObject ui, String prefix) {
        refuseIf(s.randomNo == null || s.randomUsed || !s.randomNo.equals(str(ui, "randomNo")), 8102,
                "Stale or unknown randomNo: start the session again");
        s.randomUsed = true;
        return Crypto.decryptPin(str(ui, "password"), c.server().keyPair().getPrivate(), prefix);
    }

    /** Counts a wrong PIN and locks the user at MAX_PIN_TRIES; true when the user is now locked. */
    private static boolean wrongPin(State.User u) {
        u.locked |= ++u.failedPins >= State.MAX_PIN_TRIES;
        return u.locked;
    }

    /** emailLogin: checks the PIN against the e-mail's users and lists those it opens, with an ssoToken. */
    static JsonObject emailLogin(Ctx c) {
        State.Session s = session(c);
        JsonObject ui = c.userInfo();
        refuseIf(s.email == null || !s.email.equalsIgnoreCase(str(ui, "email")), 4004, "E-mail differs from the session's");
        String pin = takePin(c, s, ui);
        List<State.User> open = new ArrayList<>();
        List<State.User> match = new ArrayList<>();
        for (State.User u : c.st().usersByEmail(s.email)) {
            if (!u.locked) {
                open.add(u);
                if (pin != null && pin.equals(u.pin)) {
                    match.add(u);
                }
            }
        }
        if (match.isEmpty()) {
            boolean locked = true;
            for (State.User u : open) {
                locked &= wrongPin(u);
            }
            throw new Refusal(locked ? 8104 : 8608, locked ? "Account locked" : "Invalid e-mail or PIN");
        }
        s.ssoToken = Crypto.randomAlnum(24);
        s.ssoUsers = match;
        JsonArray list = new JsonArray();
        for (State.User u : match) {
            u.failedPins = 0;
            list.add(json("marsOrgId", u.org.orgId, "marsUserId", u.userId, "marsUserName", u.name, "marsOrgName", u.org.name,
                    "marsCurrentLoginType", "EMAIL", "marsAccountStatus", "A", "marsLockStatus", "N"));
        }
        return ok("ssoToken", s.ssoToken, "marsUserList", list);
    }

    /** loginNew: org/user plus the encrypted PIN (or OTRC), or the ssoToken of emailLogin. Wrong PIN 8611, locked 8104. */
    static JsonObject login(Ctx c) {
        State.Session s = session(c);
        JsonObject ui = c.userInfo();
        State.User u = c.st().user(str(c.obj("orgInfo"), "orgId"), str(ui, "userId"));
        refuseIf(u == null, 8102, "Invalid organisation or user id");
        refuseIf(u.locked, 8104, "Account locked");
        String sso = str(c.req(), "ssoToken");
        refuseIf(!sso.isEmpty() && (!sso.equals(s.ssoToken) || !s.ssoUsers.contains(u)), 8102, "Invalid sso token");
        refuseIf(sso.isEmpty() && s.pendingUser != u, 8102, "Session was started for another user");
        if (sso.isEmpty() && u.otrc != null && !u.otrc.equals(takePin(c, s, ui, u.otrcExpOn))) {
            throw new Refusal(wrongPin(u) ? 8104 : 8611, "Wrong OTRC");
        }
        if (sso.isEmpty() && u.otrc == null && !u.pin.equals(takePin(c, s, ui))) {
            throw new Refusal(wrongPin(u) ? 8104 : 8611, "Wrong PIN");
        }
        u.failedPins = 0;
        s.user = u;
        s.loggedIn = true;
        u.firebaseToken = Crypto.randomAlnum(40);
        u.fcmToken = str(ui, "fcmToken").isEmpty() ? u.fcmToken : str(ui, "fcmToken");
        u.language = str(ui, "language").isEmpty() ? u.language : str(ui, "language");
        State.Org org = u.org;
        JsonArray mq = new JsonArray();
        for (String[] q : org.merchantQrs) {
            mq.add(json("qrId", Long.parseLong(q[0]), "isOneTimeQR", false, "paymentBrand", q[1], "imageUrl", q[2],
                    "editableAmountInd", 1));
        }
        return ok("loginLogId", s.loginLogId, "responseUserInfo", c.st().userJson(u),
                "orgInfo", json("id", org.id, "orgId", org.orgId, "name", org.name),
                "outletInfo", json("id", org.outletId, "name", org.outletName, "proxyValue", org.proxyValue,
                        "alpFlag", "Y", "wxpFlag", "Y"),
                "qrParams", qrParams(org),
                "merchantQRInfoList", mq, "notificationUnreadCount", c.st().unread(u),
                "storeInfo", MerchantHandlers.storeJson(u), "appConfig", appConfig(c));
    }

    /** The local scheme's QR parameters: HK FPS by FPS identifier (proxy type 0), SG PayNow by UEN (2). */
    static JsonObject qrParams(State.Org org) {
        boolean hk = "HK".equals(org.country);
        return json("payloadFormatInd", "01", "globalUniqueID", hk ? "hk.com.hkicl" : "SG.PAYNOW",
                "merchantCategoryCode", "0000", "merchantCity", org.city, "proxyType", hk ? 0 : 2);
    }

    /** sendOTP: a 6-digit OTP (userInfo.otpType SMS or EMAIL) for the logged-in user, printed to stdout. */
    static JsonObject sendOtp(Ctx c) {
        State.User u = c.user();
        String type = str(c.userInfo(), "otpType").isEmpty() ? "SMS" : str(c.userInfo(), "otpType").toUpperCase();
        refuseIf(!type.equals("SMS") && !type.equals("EMAIL"), 8405, "otpType must be SMS or EMAIL");
        State.Session s = c.sess();
        s.otp = Crypto.randomDigits(6);
        s.otpType = type;
        s.otpExpiresAt = System.currentTimeMillis() + OTP_TTL_MS;
        s.otpTries = 0;
        c.st().lastOtp = s.otp;
        c.st().otps.put(u.org.orgId + "/" + u.userId, s.otp);
        String to = type.equals("SMS") ? "******" + u.mobileNo.substring(u.mobileNo.length() - 4)
                : u.email.charAt(0) + "***" + u.email.substring(u.email.indexOf('@'));
        System.out.println("[stub] OTP for " + u.org.orgId + "/" + u.userId + " (" + type + " " + to + "): " + s.otp);
        return StubServer.status(0, "OTP sent to " + to, "responseUserInfo", json("otpLength", "6", "otpType", type));
    }

    /** validateOTP: checks userInfo.OTP (9402 when wrong, expired or absent); success gives setPIN's parameters. */
    static JsonObject validateOtp(Ctx c) {
        c.user();
        State.Session s = c.sess();
        if (s.otp == null || s.otpExpiresAt < System.currentTimeMillis()) {
            s.otp = null;
            throw new Refusal(9402, "No valid OTP: request a new one");
        }
        if (!s.otp.equals(str(c.userInfo(), "OTP"))) {
            s.otp = ++s.otpTries >= State.MAX_OTP_TRIES ? null : s.otp;
            throw new Refusal(9402, "Invalid OTP");
        }
        s.otp = null;
        s.pinState = Crypto.randomAlnum(16);
        s.pinRandom = Crypto.randomAlnum(32);
        return ok("encryptionParams", encryptionParams(c, s.pinRandom, s.pinState));
    }

    /** setPIN: userInfo.state and randomNo from validateOTP, the new PIN in userInfo.password as at login; it ends the OTRC. */
    static JsonObject setPin(Ctx c) {
        State.User u = c.user();
        State.Session s = c.sess();
        JsonObject ui = c.userInfo();
        boolean verified = s.pinState != null && s.pinState.equals(str(ui, "state")) && s.pinRandom.equals(str(ui, "randomNo"));
        refuseIf(!verified, 9402, "Verify the OTP first");
        String pin = Crypto.decryptPin(str(ui, "password"), c.server().keyPair().getPrivate(), s.pinRandom);
        s.pinState = null;
        refuseIf(pin == null, 8102, "PIN does not decrypt");
        refuseIf(pin.length() < 6 || pin.length() > 30, 9000, "PIN must have 6 to 30 characters");
        refuseIf(pin.equals(u.pin), 8610, "New PIN equals the current one");
        u.pin = pin;
        u.otrc = null;
        u.failedPins = 0;
        return ok("responseUserInfo", c.st().userJson(u));
    }

    static JsonObject acceptTnc(Ctx c) {
        State.User u = c.user();
        refuseIf(c.userInfo().has("tncAccepted") && !flag(c.userInfo(), "tncAccepted"), 8405, "tncAccepted must be true");
        u.tncAccepted = true;
        return ok("responseUserInfo", c.st().userJson(u));
    }

    static JsonObject logout(Ctx c) {
        c.user();
        c.sess().loggedIn = false;
        c.sess().user = null;
        return ok();
    }

    static JsonObject updateFcmToken(Ctx c) {
        State.User u = c.user();
        refuseIf(str(c.userInfo(), "fcmToken").isEmpty(), 8405, "fcmToken missing");
        u.fcmToken = str(c.userInfo(), "fcmToken");
        return ok();
    }
}
