// Stand-in for the merchant gateway server: the logged-in merchant's calls (overview, history, refunds, QR, reports, payouts, inbox).
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.Refusal;

import static stubserver.StubServer.flag;
import static stubserver.StubServer.json;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuseIf;
import static stubserver.StubServer.str;

/**
 * Every handler here needs a logged-in session (else 7001) and works on the user's organisation.
 * Amounts are in cents; dates are epoch milliseconds (numbers or numeric strings). 8405 answers a
 * request that names something missing or unknown.
 */
final class MerchantHandlers {
    private static final long DAY = 86_400_000L;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private MerchantHandlers() {
    }

    static void register(Map<String, StubServer.Handler> r) {
        r.put("home", MerchantHandlers::home);
        r.put("einsight", MerchantHandlers::insight);
        r.put("txnHistory", MerchantHandlers::history);
        r.put("txnDetails", MerchantHandlers::details);
        r.put("enquireQrTxns", MerchantHandlers::qrTxns);
        r.put("refundNew", MerchantHandlers::refund);
        r.put("getQrList", c -> qrList(c, c.user()));
        r.put("getQR", MerchantHandlers::paymentQr);
        r.put("getQrImage", MerchantHandlers::qrImage);
        r.put("addNewQR", MerchantHandlers::addQr);
        r.put("editQR", MerchantHandlers::editQr);
        r.put("deleteQR", MerchantHandlers::deleteQr);
        r.put("sellerMode", MerchantHandlers::sellerMode);
        r.put("setReportPassword", MerchantHandlers::reportPassword);
        r.put("shareReport", MerchantHandlers::shareReport);
        r.put("sendToAccInit", c -> sendToAcc(c, false));
        r.put("sendToAcc", c -> sendToAcc(c, true));
        r.put("getAllInboxMessages", MerchantHandlers::inbox);
        r.put("updateInboxReadStatus", MerchantHandlers::markRead);
    }

    static JsonObject storeJson(State.User u) {
        return json("storeId", u.org.storeId, "name", u.org.name, "outletName", u.org.outletName, "email", u.email,
                "countryCode", u.org.country, "proxyValue", u.org.proxyValue, "userType", u.role);
    }

    private static long startOfDay(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /**
     * home: the takings of the day of userInfo.date (default today): total, per brand, per 2-hour
     * slab (sales less refunds); peakPeriod = the highest non-zero slab, set whenever one is non-zero.
     */
    static JsonObject home(Ctx c) {
        State.User u = c.user();
        long now = System.currentTimeMillis();
        long from = startOfDay(num(c.userInfo(), "date", now));
        long[] slab = new long[12];
        long[] brand = new long[3]; // PAY/FPS, ALP, WXP
        long lastPayout = 0;
        for (State.Txn t : c.st().txns(u.org)) {
            lastPayout = "PAYOUT".equals(t.type) ? Math.max(lastPayout, t.date) : lastPayout;
            if (t.date >= from && t.date < from + DAY && !"PAYOUT".equals(t.type)) {
                long signed = "SALE".equals(t.type) ? t.amount : -t.amount;
                slab[Instant.ofEpochMilli(t.date).atZone(ZONE).getHour() / 2] += signed;
                brand["ALP".equals(t.brand) ? 1 : "WXP".equals(t.brand) ? 2 : 0] += signed;
            }
        }
        JsonObject sl = new JsonObject();
        int peak = -1;
        for (int i = 0; i < 12; i++) {
            sl.addProperty(String.valueOf(2 * i + 2), String.valueOf(slab[i]));
            peak = slab[i] != 0 && (peak < 0 || slab[i] > slab[peak]) ? i : peak;
        }
        JsonObject earn = json("totEarn", brand[0] + brand[1] + brand[2], "uptime", String.valueOf(now), "totEarnPAYFPS", brand[0],
                "totEarnAlp", brand[1], "totEarnWxp", brand[2], "currencyCode", u.org.currency);
        return ok("overviewInfo", json("date", String.valueOf(now), "storeID", u.org.storeId,
                "peakPeriod", peak < 0 ? null : String.format("%02d:00 - %02d:00", 2 * peak, 2 * peak + 2),
                "totalEarInfo", earn, "slab", sl, "settlement", json("lastSettlment", lastPayout == 0 ? null : String.valueOf(lastPayout),
                        "noOfPush", String.valueOf(u.org.transfersLeft))));
    }

    /** einsight: sales per day from userInfo.fromdate to todate (at most 31 days); cents, but avgTrans is shown as sent: money text. */
    static JsonObject insight(Ctx c) {
        State.User u = c.user();
        long from = num(c.userInfo(), "fromdate", -1);
        long to = num(c.userInfo(), "todate", -1);
        refuseIf(from < 0 || to < from || to - from > 31 * DAY, 8405, "fromdate/todate must span 0 to 31 days");
        JsonArray days = new JsonArray();
        long total = 0;
        long count = 0;
        LocalDate last = Instant.ofEpochMilli(to).atZone(ZONE).toLocalDate();
        for (LocalDate d = Instant.ofEpochMilli(from).atZone(ZONE).toLocalDate(); !d.isAfter(last); d = d.plusDays(1)) {
            long start = d.atStartOfDay(ZONE).toInstant().toEpochMilli();
            long amount = 0;
            long n = 0;
            for (State.Txn t : c.st().txns(u.org)) {
                if ("SALE".equals(t.type) && t.date >= start && t.date < start + DAY) {
                    amount += t.amount;
                    n++;
                }
            }
            days.add(json("TXNAMOUNT", String.valueOf(amount), "TRNDATE", String.valueOf(start), "TXNCOUNT", String.valueOf(n)));
            total += amount;
            count += n;
        }
        return ok("insightInfo", json("totWeekEarn", String.valueOf(total), "avgEarns", String.valueOf(total / days.size()),
                "avgTrans", money(u.org, count == 0 ? 0 : total / count), "totEarnAmt", days, "totEarnCount", days.deepCopy()));
    }

    /** Cents as the app writes money: symbol (HK$, ¥ for CNY, else S$) and #,##0.00. */
    static String money(State.Org org, long cents) {
        String symbol = "HKD".equals(org.currency) ? "HK$" : "CNY".equals(org.currency) ? "\u00a5" : "S$";
        return symbol + new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(BigDecimal.valueOf(cents, 2));
    }

    /** txnHistory: page offSet (from 1) of PAGE_SIZE transactions, newest first, matching `search` (payer, id, bill, item) if given. */
    static JsonObject history(Ctx c) {
        State.User u = c.user();
        long page = Math.max(1, num(c.req(), "offSet", 1));
        String q = str(c.req(), "search").toLowerCase();
        List<State.Txn> hits = new ArrayList<>();
        for (State.Txn t : c.st().txns(u.org)) {
            State.Qr qr = c.st().qr(u.org, t.qrId);
            if ((t.payerName + " C" + t.refNo + " " + t.billNumber + " " + (qr == null ? "" : qr.itemName)).toLowerCase().contains(q)) {
                hits.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (long i = (page - 1) * State.PAGE_SIZE; i < Math.min(hits.size(), page * State.PAGE_SIZE); i++) {
            list.add(c.st().txnJson(hits.get((int) i)));
        }
        return ok("txnList", list);
    }

    private static State.Txn txnOf(Ctx c, State.User u) {
        State.Txn t = c.st().txn(u.org, num(c.req(), "txnRefNo", 0));
        refuseIf(t == null, 8405, "Unknown txnRefNo");
        return t;
    }

    /** txnDetails: the transaction (txnRefNo, txnType) with its sale and refunds, and what is left of the sale. */
    static JsonObject details(Ctx c) {
        State.User u = c.user();
        State.Txn t = txnOf(c, u);
        refuseIf(!str(c.req(), "txnType").isEmpty() && !str(c.req(), "txnType").equals(t.type), 8405, "txnType does not match");
        return saleReply(c, "REFUND".equals(t.type) ? c.st().txn(u.org, t.saleRef) : t, t);
    }

    /**
     * txnList = shown first, then its sale and the sale's other refunds; netCollectedAmount (what is
     * left of the sale; for a payout, the amount sent), payerName, refundTxnInfo (latest refund).
     */
    private static JsonObject saleReply(Ctx c, State.Txn sale, State.Txn shown) {
        JsonArray list = new JsonArray();
        list.add(c.st().txnJson(shown));
        if ("PAYOUT".equals(sale.type)) {
            return ok("txnList", list, "netCollectedAmount", sale.amount, "payerName", sale.payerName);
        }
        if (sale != shown) {
            list.add(c.st().txnJson(sale));
        }
        State.Txn latest = null;
        for (State.Txn r : c.st().refundsOf(sale)) {
            if (r != shown) {
                list.add(c.st().txnJson(r));
            }
            latest = latest == null || r.date >= latest.date ? r : latest;
        }
        return ok("txnList", list, "netCollectedAmount", c.st().refundable(sale), "payerName", sale.payerName,
                "refundTxnInfo", latest == null ? null : c.st().txnJson(latest));
    }

    /**
     * refundNew: refunds `amount` cents (else txnAmount) of sale txnRefNo, with remarks. 9302
     * without the refund right, 8800 for a non-positive amount, 9308 when nothing is left,
     * 5123 above what is left of the sale or in the wallet.
     */
    static JsonObject refund(Ctx c) {
        State.User u = c.user();
        refuseIf(!u.canRefund, 9302, "User may not refund");
        State.Txn sale = txnOf(c, u);
        refuseIf(!"SALE".equals(sale.type), 8405, "Only a sale can be refunded");
        long amount = num(c.req(), "amount", 0) > 0 ? num(c.req(), "amount", 0) : num(c.req(), "txnAmount", 0);
        long left = c.st().refundable(sale);
        refuseIf(amount <= 0, 8800, "Refund amount must be positive");
        refuseIf(left <= 0, 9308, "Already refunded");
        refuseIf(amount > left || amount > c.st().balance(u.org), 5123, "Refund exceeds what is left of the sale or the wallet");
        State.Txn r = Seed.txn(c.st(), u.org, "REFUND", amount, System.currentTimeMillis(), sale.payerName, u, sale.qrId, sale.brand);
        r.saleRef = sale.refNo;
        r.remarks = str(c.req(), "remarks");
        r.channel = "M";
        return saleReply(c, sale, r);
    }

    private static State.Qr qrOf(Ctx c, State.User u, long id) {
        State.Qr q = c.st().qr(u.org, id);
        refuseIf(q == null, 8405, "Unknown qrId");
        return q;
    }

    /** enquireQrTxns: the sales paid through item QR qrCodeInfo.qrId, or without one (history refresh) all QR sales. */
    static JsonObject qrTxns(Ctx c) {
        State.User u = c.user();
        long id = num(c.obj("qrCodeInfo"), "qrId", 0);
        State.Qr q = id == 0 ? null : qrOf(c, u, id);
        JsonArray list = new JsonArray();
        c.st().txns(u.org).stream().filter(t -> "SALE".equals(t.type) && (q == null || t.qrId == q.id))
                .forEach(t -> list.add(c.st().txnJson(t)));
        return ok("txnList", list);
    }

    static JsonObject qrList(Ctx c, State.User u) {
        JsonArray list = new JsonArray();
        c.st().qrs(u.org).forEach(q -> list.add(c.st().qrJson(q)));
        return ok("qrInfo", list, "noOfQrAllowed", String.valueOf(State.MAX_QR));
    }

    /** getQR: a payment QR for paymentBrand ALP/WXP or the local PAY/FPS (5252 else), of item QR defaultQrId if given; imageUrl is its content. */
    static JsonObject paymentQr(Ctx c) {
        State.User u = c.user();
        JsonObject in = c.obj("qrCodeInfo");
        String brand = str(in, "paymentBrand").toUpperCase();
        refuseIf(!brand.matches("ALP|WXP") && !brand.equals(u.org.brand()), 5252, "Unknown payment brand");
        State.Qr q = num(in, "defaultQrId", 0) == 0 ? null : qrOf(c, u, num(in, "defaultQrId", 0));
        String ref = "P" + c.st().nextId();
        JsonObject out = q == null ? new JsonObject() : c.st().qrJson(q);
        out.addProperty("qrType", str(in, "qrType").isEmpty() ? "DYNAMIC" : str(in, "qrType"));
        out.addProperty("paymentBrand", brand);
        out.addProperty("transRefNo", ref);
        out.addProperty("expDate", String.valueOf(System.currentTimeMillis() + 10 * 60_000L));
        String item = q == null ? "0|-1" : q.id + "|" + q.price;
        out.addProperty("imageUrl", brand + "|" + u.org.storeId + "|" + item + "|" + ref);
        return ok("qrCodeInfo", out);
    }

    /** getQrImage: qrCodeInfo.document1 = Base64 PNG of the item's payment QR (see payload); qrId and transRefNo must match. */
    static JsonObject qrImage(Ctx c) {
        State.User u = c.user();
        JsonObject in = c.obj("qrCodeInfo");
        State.Qr q = qrOf(c, u, num(in, "qrId", 0));
        refuseIf(!str(in, "transRefNo").isEmpty() && !str(in, "transRefNo").equals(q.transRefNo), 8405, "transRefNo does not match the QR");
        JsonObject out = c.st().qrJson(q);
        out.addProperty("document1", QrCode.pngBase64(payload(q)));
        return ok("qrCodeInfo", out);
    }

    /** The item's EMV QR payload as the app's PayNow / FPS builders lay it out, with CRC-16/CCITT under 63. */
    static String payload(State.Qr q) {
        State.Org o = q.org;
        JsonObject p = AuthHandlers.qrParams(o);
        boolean hk = "HK".equals(o.country);
        StringBuilder acc = new StringBuilder();
        tlv(acc, "00", str(p, "globalUniqueID"));
        if (!hk) {
            tlv(acc, "01", str(p, "proxyType"));
        }
        tlv(acc, "02", o.proxyValue);
        if (!hk) {
            tlv(acc, "03", q.price == -1 ? "1" : "0");
            tlv(acc, "04", "20991231");
        }
        StringBuilder b = new StringBuilder();
        tlv(b, "00", str(p, "payloadFormatInd"));
        tlv(b, "01", q.oneTime ? "12" : "11");
        tlv(b, "26", acc.toString());
        tlv(b, "52", str(p, "merchantCategoryCode"));
        tlv(b, "53", hk ? "344" : "702");
        if (q.price != -1) {
            tlv(b, "54", BigDecimal.valueOf(q.price, 2).toPlainString());
        }
        tlv(b, "58", o.country);
        tlv(b, "59", o.name.substring(0, Math.min(25, o.name.length())));
        tlv(b, "60", o.city);
        tlv(b, "62", "01" + String.format("%02d", q.billNumber.length()) + q.billNumber);
        b.append("6304");
        int crc = 0xFFFF;
        for (byte x : b.toString().getBytes(StandardCharsets.UTF_8)) {
            for (int i = 7; i >= 0; i--) {
                boolean top = ((crc >> 15) & 1) != ((x >> i) & 1);
                crc = (crc << 1) & 0xFFFF;
                crc ^= top ? 0x1021 : 0;
            }
        }
        return b.append(String.format("%04X", crc)).toString();
    }

    private static void tlv(StringBuilder b, String tag, String value) {
        b.append(tag).append(String.format("%02d", value.length())).append(value);
    }

    /** Copies the editable fields: price -1 (payer types it) or positive cents, name up to 25 chars, else 5252. */
    private static State.Qr fill(State.Qr q, JsonObject in) {
        long price = num(in, "price", -1);
        refuseIf((price != -1 && price <= 0) || str(in, "itemName").length() > 25 || str(in, "itemDesc").length() > 100,
                5252, "Invalid item name, description or price");
        q.itemName = str(in, "itemName");
        q.price = price;
        q.itemDesc = str(in, "itemDesc");
        q.oneTime = flag(in, "isOneTimeQR");
        return q;
    }

    /** addNewQR: a new item QR from qrCodeInfo; 3334 with noOfQrAllowed at the limit. */
    static JsonObject addQr(Ctx c) {
        State.User u = c.user();
        if (c.st().qrs(u.org).size() >= State.MAX_QR) {
            return StubServer.status(3334, "QR code limit reached", "noOfQrAllowed", String.valueOf(State.MAX_QR));
        }
        State.Qr q = fill(new State.Qr(), c.obj("qrCodeInfo"));
        State.Qr made = Seed.qr(c.st(), u.org, q.itemName, q.price, q.itemDesc, q.oneTime, System.currentTimeMillis());
        return ok("qrCodeInfo", c.st().qrJson(made));
    }

    static JsonObject editQr(Ctx c) {
        State.User u = c.user();
        JsonObject in = c.obj("qrCodeInfo");
        return ok("qrCodeInfo", c.st().qrJson(fill(qrOf(c, u, num(in, "qrId", 0)), in)));
    }

    /** deleteQR: every id of qrIds must be one of the organisation's item QRs; replies the list left. */
    static JsonObject deleteQr(Ctx c) {
        State.User u = c.user();
        String org = str(c.obj("orgInfo"), "id");
        refuseIf(!org.isEmpty() && !org.equals(u.org.id), 7001, "Organisation differs from the session's");
        JsonElement ids = c.req().get("qrIds");
        refuseIf(ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0, 8405, "qrIds missing");
        List<State.Qr> gone = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            gone.add(qrOf(c, u, e.isJsonPrimitive() ? e.getAsLong() : 0));
        }
        c.st().qrs.removeAll(gone);
        return qrList(c, u);
    }

    static JsonObject sellerMode(Ctx c) {
        State.User u = c.user();
        refuseIf(!c.userInfo().has("sellerModeFlag"), 8405, "sellerModeFlag missing");
        u.sellerMode = flag(c.userInfo(), "sellerModeFlag");
        State.Feed f = c.st().feed;
        if (u.sellerMode && f != null) {
            f.clear(u.id); // a seller session's feed holds only the payments made during it
        }
        return ok("responseUserInfo", c.st().userJson(u));
    }

    /** setReportPassword: 8 to 30 characters with a letter and a digit, else 9000. */
    static JsonObject reportPassword(Ctx c) {
        State.User u = c.user();
        String p = str(c.userInfo(), "reportPassword");
        refuseIf(!p.matches("(?=.*[A-Za-z])(?=.*[0-9]).{8,30}"), 9000, "Report password needs 8 to 30 characters with letters and digits");
        u.reportPassword = p;
        return ok("responseUserInfo", c.st().userJson(u));
    }

    /** shareReport: e-mails report type shareReportFlag (1-9) to the user; 9107 while no report password is set. */
    static JsonObject shareReport(Ctx c) {
        State.User u = c.user();
        String type = str(c.userInfo(), "shareReportFlag");
        refuseIf(!type.matches("[1-9]"), 8405, "shareReportFlag must be 1 to 9");
        refuseIf(u.reportPassword == null, 9107, "Set a report password first");
        c.st().sentReports.add(new String[]{u.id, type, u.email, String.valueOf(System.currentTimeMillis())});
        System.out.println("[stub] report " + type + " for " + u.org.orgId + "/" + u.userId + " sent to " + u.email);
        return ok("storeInfo", storeJson(u));
    }

    /**
     * sendToAccInit / sendToAcc: shows / moves the whole wallet balance to the organisation's account.
     * 9303 without the right, 9101 with no transfers left, 9102 (sendToAcc) with nothing to send.
     */
    static JsonObject sendToAcc(Ctx c, boolean send) {
        State.User u = c.user();
        long amount = c.st().balance(u.org);
        refuseIf(!u.canSendToAcc, 9303, "User may not send to account");
        refuseIf(u.org.transfersLeft <= 0, 9101, "No transfers left");
        refuseIf(send && amount <= 0, 9102, "Nothing to send");
        if (send) {
            State.Txn payout = Seed.txn(c.st(), u.org, "PAYOUT", amount, System.currentTimeMillis(), u.org.name, u, 0, u.org.brand());
            payout.remarks = "To account " + u.org.accountNo;
            payout.channel = "M";
            u.org.transfersLeft--;
        }
        return ok("trnInfo", json("accountType", "CA", "accountNo", "******" + u.org.accountNo.substring(u.org.accountNo.length() - 4),
                "minBalance", 0, "remaingTranssfer", String.valueOf(u.org.transfersLeft), "bank", "Stub Bank", "availableAmt", amount));
    }

    static JsonObject inbox(Ctx c) {
        State.User u = c.user();
        JsonArray list = new JsonArray();
        for (State.Message m : c.st().messages(u)) {
            list.add(json("notifId", m.id, "docUplFlag", m.withDocument ? "Y" : "N", "storeId", u.org.storeId, "subject", m.subject,
                    "displayTime", Instant.ofEpochMilli(m.date).toString(), "notifDate", String.valueOf(m.date), "message", m.text,
                    "isRead", m.read ? "Y" : "N"));
        }
        return ok("inboxMessages", list, "notificationUnreadCount", c.st().unread(u));
    }

    /** updateInboxReadStatus: marks userInfo.notifIDs (the unread ones the app saw, maybe none) read; each must be one of the user's messages. */
    static JsonObject markRead(Ctx c) {
        State.User u = c.user();
        JsonElement ids = c.userInfo().get("notifIDs");
        refuseIf(ids == null || !ids.isJsonArray(), 8405, "notifIDs missing");
        List<State.Message> hit = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            long id = e.isJsonPrimitive() ? e.getAsLong() : 0;
            hit.add(c.st().messages(u).stream().filter(m -> m.id == id).findFirst()
                    .orElseThrow(() -> new Refusal(8405, "Unknown notifId " + id)));
        }
        hit.forEach(m -> m.read = true);
        return ok("notificationUnreadCount", c.st().unread(u));
    }
}
