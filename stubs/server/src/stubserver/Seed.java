// Stand-in for the merchant gateway server: the seed data (one merchant, two organisations, users, transactions, QR codes, inbox).
package stubserver;

/**
 * Seed data, made fresh for each server. Logins (org id / user id / PIN / e-mail):
 * ACMESG01 / OWNER01 / 135790 / owner@acme.test (admin, T&C accepted);
 * ACMESG01 / CASHIER01 / 246810 / cashier@acme.test (cashier, no refund or payout, T&C not accepted);
 * ACMESG02 / OWNER02 / 135790 / owner@acme.test (admin; the same e-mail as OWNER01, so the
 * e-mail login lists two organisations); ACMEHK01 / OWNER03 / 135790 / owner@acme-hk.test (admin
 * of a Hong Kong organisation: HKD, FPS); ACMESG01 / NEWUSER01 / OTRC 482913 / new@acme.test (cashier not yet
 * registered: first-time login with the one-time registration code, T&C not accepted). Transactions are dated relative to the start time.
 */
public final class Seed {
    public static final String ORG1 = "ACMESG01";
    public static final String ORG2 = "ACMESG02";
    public static final String OWNER1 = "OWNER01";
    public static final String CASHIER1 = "CASHIER01";
    public static final String OWNER2 = "OWNER02";
    public static final String ORG_HK = "ACMEHK01";
    public static final String OWNER_HK = "OWNER03";
    public static final String OWNER_PIN = "135790";
    public static final String CASHIER_PIN = "246810";
    public static final String OWNER_EMAIL = "owner@acme.test";
    public static final String CASHIER_EMAIL = "cashier@acme.test";
    public static final String NEW_USER = "NEWUSER01";
    public static final String NEW_USER_OTRC = "482913";

    private Seed() {
    }

    static void seed(State s, long now) {
        State.Org o1 = org(s, "501", ORG1, "Acme Coffee", "S501", 7501, "Acme Coffee Raffles", "201912345K", "0012345678");
        State.Org o2 = org(s, "502", ORG2, "Acme Bakery", "S502", 7502, "Acme Bakery Orchard", "201998765W", "0098765432");
        State.User owner1 = user(s, "9001", o1, OWNER1, "Alice Tan", OWNER_EMAIL, "+6591234567", OWNER_PIN, "ADMIN", true);
        State.User cashier = user(s, "9002", o1, CASHIER1, "Ben Lim", CASHIER_EMAIL, "+6598765432", CASHIER_PIN, "CASHIER", false);
        State.User owner2 = user(s, "9003", o2, OWNER2, "Alice Tan", OWNER_EMAIL, "+6591234567", OWNER_PIN, "ADMIN", true);
        State.User fresh = user(s, "9005", o1, NEW_USER, "Dan Koh", "new@acme.test", "+6590001111", null, "CASHIER", false);
        fresh.otrc = NEW_USER_OTRC;
        fresh.otrcExpOn = "20991231";
        State.Org hk = org(s, "503", ORG_HK, "Acme Tea House", "H503", 7503, "Acme Tea House Central", "123456789", "0033445566");
        hk.country = "HK";
        hk.currency = "HKD";
        hk.city = "Hong Kong";
        State.User owner3 = user(s, "9004", hk, OWNER_HK, "Carol Wong", "owner@acme-hk.test", "+85291234567", OWNER_PIN, "ADMIN", true);

        State.Qr coffee = qr(s, o1, "Kopi", 250, "Hot coffee", false, now - 30 * 86_400_000L);
        qr(s, o1, "Donation", -1, "Any amount", false, now - 20 * 86_400_000L);
        qr(s, o2, "Croissant", 380, "Butter croissant", true, now - 10 * 86_400_000L);

        long hour = 3_600_000L;
        State.Txn big = txn(s, o1, "SALE", 12_000, now - 2 * hour, "Chen Wei", owner1, 0, o1.brand());
        txn(s, o1, "SALE", 250, now - hour, "Siti Rahman", cashier, coffee.id, o1.brand());
        txn(s, o1, "SALE", 4_550, now - 26 * hour, "John Doe", cashier, 0, "ALP");
        txn(s, o1, "SALE", 1_800, now - 50 * hour, "Mary Ng", owner1, 0, "WXP");
        State.Txn refund = txn(s, o1, "REFUND", 2_000, now - hour / 2, "Chen Wei", owner1, 0, o1.brand());
        refund.saleRef = big.refNo;
        refund.remarks = "Wrong order";
        refund.channel = "P"; // made through the merchant portal, not the app
        txn(s, o2, "SALE", 760, now - 3 * hour, "Tom Lee", owner2, 0, o2.brand());
        txn(s, o2, "SALE", 9_900, now - 30 * hour, "Ann Goh", owner2, 0, o2.brand());
        txn(s, hk, "SALE", 4_800, now - 2 * hour, "Wong Ka Ho", owner3, 0, hk.brand());
        txn(s, hk, "SALE", 2_600, now - 28 * hour, "Li Na", owner3, 0, "ALP");

        msg(s, owner1, "Welcome", "Your merchant account is ready.", now - 5 * 86_400_000L, true, false);
        msg(s, owner1, "Settlement", "Yesterday's collections were settled.", now - 3 * hour, false, true);
        msg(s, cashier, "Welcome", "You have been added as a cashier.", now - 86_400_000L, false, false);
        msg(s, owner2, "Welcome", "Your merchant account is ready.", now - 4 * 86_400_000L, false, false);
        msg(s, owner3, "Welcome", "Your merchant account is ready.", now - 2 * 86_400_000L, false, false);
    }

    private static State.Org org(State s, String id, String orgId, String name, String storeId, long outletId,
                                 String outletName, String uen, String accountNo) {
        State.Org o = new State.Org();
        o.id = id;
        o.orgId = orgId;
        o.name = name;
        o.storeId = storeId;
        o.outletId = outletId;
        o.outletName = outletName;
        o.proxyValue = uen;
        o.accountNo = accountNo;
        for (String brand : new String[]{"ALP", "WXP"}) {
            long qrId = s.nextId();
            o.merchantQrs.add(new String[]{String.valueOf(qrId), brand, brand + "|" + storeId + "|" + qrId});
        }
        s.orgs.add(o);
        return o;
    }

    private static State.User user(State s, String id, State.Org org, String userId, String name, String email,
                                   String mobile, String pin, String role, boolean admin) {
        State.User u = new State.User();
        u.id = id;
        u.org = org;
        u.userId = userId;
        u.name = name;
        u.email = email;
        u.mobileNo = mobile;
        u.pin = pin;
        u.role = role;
        u.canRefund = admin;
        u.canSendToAcc = admin;
        u.tncAccepted = admin;
        s.users.add(u);
        return u;
    }

    public static State.Qr qr(State s, State.Org org, String name, long price, String desc, boolean oneTime, long created) {
        State.Qr q = new State.Qr();
        q.id = s.nextId();
        q.org = org;
        q.itemName = name;
        q.price = price;
        q.itemDesc = desc;
        q.oneTime = oneTime;
        q.created = created;
        q.transRefNo = "Q" + q.id;
        q.billNumber = "B" + q.id;
        s.qrs.add(q);
        return q;
    }

    static State.Txn txn(State s, State.Org org, String type, long amount, long date, String payer, State.User by,
                         long qrId, String brand) {
        State.Txn t = new State.Txn();
        t.refNo = s.nextId();
        t.org = org;
        t.type = type;
        t.amount = amount;
        t.date = date;
        t.payerName = payer;
        t.collectedBy = by;
        t.qrId = qrId;
        t.brand = brand;
        t.billNumber = qrId == 0 ? null : "B" + qrId;
        s.record(t);
        return t;
    }

    private static void msg(State s, State.User u, String subject, String text, long date, boolean read, boolean doc) {
        State.Message m = new State.Message();
        m.id = s.nextId();
        m.user = u;
        m.subject = subject;
        m.text = text;
        m.date = date;
        m.read = read;
        m.withDocument = doc;
        s.messages.add(m);
    }
}
