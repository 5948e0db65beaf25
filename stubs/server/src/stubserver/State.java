// Stand-in for the merchant gateway server: the state it keeps (merchants, users, tokens, sessions, OTPs, QR codes, transactions, inbox).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import static stubserver.StubServer.json;

/**
 * Everything the server remembers, per StubServer instance. Handlers run one at a time (the
 * dispatcher synchronizes on this object); tests may read or change it the same way.
 */
public final class State {
    /** Wrong PINs in a row after which a user is locked (status 8104). */
    public static final int MAX_PIN_TRIES = 3;
    /** Wrong OTPs after which the pending OTP is dropped. */
    public static final int MAX_OTP_TRIES = 3;
    /** Item QR codes allowed per organisation (status 3334 beyond). */
    public static final int MAX_QR = 10;
    public static final int PAGE_SIZE = 10;

    /** An organisation (merchant store) with its outlet and wallet. */
    public static final class Org {
        public String id, orgId, name, storeId, outletName, proxyValue, accountNo; // id: internal; orgId: typed at login
        public String country = "SG", currency = "SGD", city = "Singapore", eodSweepTime = "23:00";
        public long outletId;
        public int transfersLeft = 3;
        public final List<String[]> merchantQrs = new ArrayList<>(); // {qrId, brand, QR content}

        /** The local scheme's paymentBrand: "FPS" in HK, "PAY" (PayNow) in SG. */
        public String brand() {
            return "HK".equals(country) ? "FPS" : "PAY";
        }
    }

    /** A user of an organisation; the PIN is kept in clear, it is a test server. */
    public static final class User {
        public String id, userId, name, email, mobileNo, pin, role; // id: internal; userId: typed at login; role ADMIN/CASHIER
        public Org org;
        public boolean canRefund, canSendToAcc, tncAccepted, sellerMode, locked;
        public String reportPassword, fcmToken, language, firebaseToken; // firebaseToken: issued at each login
        public int failedPins;
        public String otrc, otrcExpOn; // one-time registration code of a user not yet registered; null once a PIN is set

        /** "OTRC" until the user has set a PIN (first-time login), then "PIN". */
        public String loginType() {
            return otrc == null ? "PIN" : "OTRC";
        }
    }

    /**
     * A SALE, REFUND (saleRef = its sale) or PAYOUT; amounts in cents, dates in epoch ms. brand:
     * PAY/FPS, ALP or WXP; channel "M" for what was made in the app (refundNew, sendToAcc).
     */
    public static final class Txn {
        public long refNo, amount, date, saleRef, qrId;
        public Org org;
        public String type, payerName, remarks, billNumber, brand, channel = "QR";
        public User collectedBy;
    }

    /** An item QR code; price -1 means the payer types the amount. */
    public static final class Qr {
        public long id, created, price = -1;
        public Org org;
        public String itemName, itemDesc, transRefNo, billNumber;
        public boolean oneTime;
    }

    public static final class Message {
        public long id, date;
        public User user;
        public String subject, text;
        public boolean read, withDocument;
    }

    /** A token with its expiry; clientSecret ties it to the handshake that made the client. */
    public static final class Token {
        public String value, clientSecret;
        public long expiresAt;
    }

    /**
     * A crypto session, found by the `key` field the app sends (the newPublicId startSession
     * issued). It holds the switched key/IV, the one-use login randomNo and, once logged in, the user.
     */
    public static final class Session {
        public String key, iv, loginLogId, randomNo;
        public boolean randomUsed, loggedIn;
        public User pendingUser, user;      // pendingUser: org/user flow
        public String email, ssoToken;      // e-mail flow; ssoToken from emailLogin
        public List<User> ssoUsers = new ArrayList<>();
        public String otp, otpType, pinState, pinRandom; // pinState/pinRandom: issued by validateOTP for setPIN
        public long otpExpiresAt;
        public int otpTries;
    }

    public final List<Org> orgs = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    public final List<Txn> txns = new ArrayList<>();
    /** Where each payment the server records is published, as the realtime feed carries it; null: nowhere. */
    public volatile Feed feed;
    public final List<Qr> qrs = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** client secret -> device id (android id) given at handshake. */
    public final Map<String, String> clients = new HashMap<>();
    public final Map<String, Token> accessTokens = new HashMap<>();
    public final Map<String, Token> refreshTokens = new HashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** "orgId/userId" -> last OTP issued to that user. */
    public final Map<String, String> otps = new HashMap<>();
    /** Reports sent by shareReport: {user id, report type, e-mail, epoch ms}. */
    public final List<String[]> sentReports = new ArrayList<>();
    public String lastOtp;
    public long accessTtlMs = 15 * 60_000L;
    public long refreshTtlMs = 24 * 3600_000L;
    private long nextId = 70_000_000L;

    private static <T> List<T> filter(List<T> all, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : all) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    private static <T> T first(List<T> all, Predicate<T> p) {
        List<T> hits = filter(all, p);
        return hits.isEmpty() ? null : hits.get(0);
    }

    // ---- lookups (synchronized: the server thread and a test thread may both call them) ----

    public synchronized User user(String orgId, String userId) {
        return first(users, u -> u.org.orgId.equalsIgnoreCase(orgId) && u.userId.equalsIgnoreCase(userId));
    }

    public synchronized List<User> usersByEmail(String email) {
        return filter(users, u -> u.email.equalsIgnoreCase(email));
    }

    public synchronized Txn txn(Org org, long refNo) {
        return first(txns, t -> t.org == org && t.refNo == refNo);
    }

    public synchronized Qr qr(Org org, long id) {
        return first(qrs, q -> q.org == org && q.id == id);
    }

    public synchronized List<Qr> qrs(Org org) {
        return filter(qrs, q -> q.org == org);
    }

    /** An organisation's transactions, newest first. */
    public synchronized List<Txn> txns(Org org) {
        List<Txn> out = filter(txns, t -> t.org == org);
        out.sort((a, b) -> Long.compare(b.date, a.date));
        return out;
    }

    public synchronized List<Txn> refundsOf(Txn sale) {
        return filter(txns, t -> "REFUND".equals(t.type) && t.saleRef == sale.refNo && t.org == sale.org);
    }

    /** What is left of a sale after its refunds. */
    public synchronized long refundable(Txn sale) {
        return sale.amount - refundsOf(sale).stream().mapToLong(r -> r.amount).sum();
    }

    /** Wallet balance: sales less refunds and payouts. */
    public synchronized long balance(Org org) {
        return txns(org).stream().mapToLong(t -> "SALE".equals(t.type) ? t.amount : -t.amount).sum();
    }

    /** A user's inbox, newest first. */
    public synchronized List<Message> messages(User u) {
        List<Message> out = filter(messages, m -> m.user == u);
        out.sort((a, b) -> Long.compare(b.date, a.date));
        return out;
    }

    public synchronized int unread(User u) {
        return filter(messages, m -> m.user == u && !m.read).size();
    }

    synchronized long nextId() {
        return ++nextId;
    }

    // ---- accessors for tests ----

    /** The last OTP issued by sendOTP to anyone (also printed to stdout). */
    public synchronized String lastOtp() {
        return lastOtp;
    }

    /** The last OTP issued to one user. */
    public synchronized String otpFor(String orgId, String userId) {
        return otps.get(orgId + "/" + userId);
    }

    /** Expires every access token: the next api call gets 401 invalid_token "Access token expired". */
    public synchronized void expireAccessTokens() {
        accessTokens.values().forEach(t -> t.expiresAt = 0);
    }

    /** Expires every refresh token: the refresh grant gets 401 "Invalid refresh token". */
    public synchronized void expireRefreshTokens() {
        refreshTokens.values().forEach(t -> t.expiresAt = 0);
    }

    /** Unlocks a user and clears the wrong-PIN count. */
    public synchronized void unlock(String orgId, String userId) {
        User u = user(orgId, userId);
        u.locked = false;
        u.failedPins = 0;
    }

    public synchronized List<String[]> sentReports() {
        return new ArrayList<>(sentReports);
    }

    /** The realtime feed: a user's path (User.id), the payment's key (refNo) and the payment; clear empties a user's path. */
    public interface Feed {
        void publish(String user, String key, JsonObject txn);

        void clear(String user);
    }

    /** Records a payment and publishes it on the feed of each user of its organisation in seller mode. */
    public void record(Txn t) {
        List<User> listeners;
        synchronized (this) {
            txns.add(t);
            listeners = filter(users, u -> u.org == t.org && u.sellerMode);
        }
        Feed f = feed;
        if (f != null) {
            JsonObject json = txnJson(t);
            for (User u : listeners) {
                f.publish(u.id, String.valueOf(t.refNo), json);
            }
        }
    }

    // ---- JSON views in the app's model names (Transaction, QRInfo, UserInfo) ----

    JsonObject txnJson(Txn t) {
        Qr q = t.qrId == 0 ? null : qr(t.org, t.qrId);
        String by = t.collectedBy == null ? "" : t.collectedBy.name;
        return json("txnRefNo", t.refNo, "payerName", t.payerName, "collectedBy", by,
                "loginId", t.collectedBy == null ? "" : t.collectedBy.userId, "txnDate", t.date,
                "statusDate", String.valueOf(t.date), "billNumber", t.billNumber, "txnType", t.type,
                "amount", t.amount, "remarks", t.remarks, "isRefunded", "SALE".equals(t.type) && !refundsOf(t).isEmpty(),
                "isAutomatedSweep", false, "currStatusCode", 0, "paymentBrand", t.brand,
                "userId", t.collectedBy == null ? 0 : Integer.parseInt(t.collectedBy.id), "consumerTransId", "C" + t.refNo,
                "payChannelType", t.brand, "channelType", t.channel, "isItemQR", q != null,
                "itemName", q == null ? null : q.itemName, "itemDesc", q == null ? null : q.itemDesc);
    }

    JsonObject qrJson(Qr q) {
        return json("qrId", q.id, "itemName", q.itemName, "price", q.price, "itemDesc", q.itemDesc, "status", "ACTIVE",
                "crtDate", String.valueOf(q.created), "qrType", "ITEM", "transRefNo", q.transRefNo, "isOneTimeQR", q.oneTime,
                "editableAmountInd", q.price == -1 ? 1 : 0, "billNumber", q.billNumber, "paymentBrand", q.org.brand(),
                "docName", "qr_" + q.id + ".png");
    }

    JsonObject userJson(User u) {
        return json("id", u.id, "userId", u.userId, "name", u.name, "email", u.email, "mobileNo", u.mobileNo,
                "userType", u.role, "role", u.role, "roleId", "ADMIN".equals(u.role) ? 1 : 2, "organisationId", u.org.id,
                "regBusinessName", u.org.name, "storeId", u.org.storeId, "canRefund", u.canRefund,
                "canSendToAcc", u.canSendToAcc, "canSendReport", true, "countryCode", u.org.country,
                "currencyCode", u.org.currency, "tncAccepted", u.tncAccepted, "sellerModeFlag", u.sellerMode,
                "isReportPasswordSet", u.reportPassword == null ? "N" : "Y", "userLoginType", u.loginType(), "maxLoginType", "PIN",
                "ssoType", "MARS", "acrauen", u.org.proxyValue, "language", u.language, "fcmToken", u.fcmToken,
                "eodSweepTime", u.org.eodSweepTime, "firebaseAuthToken", u.firebaseToken);
    }
}
