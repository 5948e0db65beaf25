/*
 * Static helpers for a merchant payment app: money parsing and formatting, locale-aware date text,
 * password rule checks, e-mail masking, Android keystore access, and FPS and PayNow QR generation.
 * Most helpers read the language, country or currency code from AppPreferences on every call, so
 * their output follows whatever preferences are saved at that moment. Amounts travel as cent longs
 * into formatAmount and formatAmountWithPrefix, which divide by 100 and go through formatMoney,
 * while toCents and parseAmount turn entered text back into numbers. The QR methods fill a payload
 * from stored QR params, outlet, organisation and user info and hand it to a generator that
 * reports through a callback.
 */
package app.ui;

import app.fps.constants.CurrencyCode;
import app.fps.constants.PayeeEvent;
import app.fps.constants.FpsProxyType;
import app.fps.constants.QrType;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import app.qr.QrGenerator;
import app.sdk.core.LoggerRegistry;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.OutletInfo;
import com.lorsatix.webapilibrary.model.QRParams;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.qrrender.DrawableLogo;
import app.fps.model.FpsPayload;
import app.fps.model.FpsProxy;
import app.qrrender.QrRenderer;
import app.fps.payload.PayNowPayload;
import app.qr.PayNowQrGenerator;
import com.google.zxing.WriterException;

import java.math.BigDecimal;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract with only static members, so it is used without creating instances.
 */
public abstract class PaymentUtils {

    // Characters stripped from currency input: the currency symbol, commas and whitespace
    private static String amountStripPattern = "[%s,\\s]";

    /**
     * The limit depends only on the stored country code: "HK" gives 9999999999.99 and every other
     * country gives 200000.
     */
    public static double getMaxAmount() {
        String country = app.sdk.core.AppPreferences.getInstance().getCountry();
        double maxAmount;
        if (country.equals("HK")) {
            maxAmount=9999999999.99;
        }else {
            maxAmount=200000;
        }
        return maxAmount;
    }

    /**
     * Twelve random bytes encode to 16 Base64 characters with no padding; Base64.DEFAULT also
     * appends a line terminator, so the returned string ends with a newline.
     */
    public static String generateNonce() {
        SecureRandom sr = new SecureRandom();
        byte[] valueBytes = new byte[12];
        sr.nextBytes(valueBytes);
        return Base64.encodeToString(valueBytes, Base64.DEFAULT);
    }

    private static final long FPS_IDENTIFIER = 0;
    private static final long FPS_REGISTERED_EMAIL = 1;

    /**
     * Maps the stored numeric proxy type: 0 is an FPS identifier, 1 a registered e-mail, and any
     * other value, including unexpected ones, falls through to a registered mobile number.
     */
    private static FpsProxyType toProxyType(long proxyType) {
        if (FPS_IDENTIFIER == proxyType) {
            return FpsProxyType.FPS_IDENTIFIER;
        } else if (FPS_REGISTERED_EMAIL == proxyType) {
            return FpsProxyType.FPS_REGISTERED_EMAIL;
        } else {
            return FpsProxyType.FPS_REGISTERED_MOBILE;
        }
    }

    /**
     * Uses the same language keys as getLocale, so "zh" gives "zh-Hans", "zh-rTW" gives "zh-Hant"
     * and anything else gives "en".
     */
    public static String getLanguageTag() {
        String lang = AppPreferences.getInstance().getLang();
        switch (lang) {
            case "zh":
                return "zh-Hans";

            case "zh-rTW" :
                return  "zh-Hant";

            default:
                return "en";
        }
    }

    public static String formatTime(long timestamp) {

        // English pads the hour to two digits and the other locales do not; for 9:05 PM English
        // yields "09:05 pm" and Chinese yields "9:05 pm" with the am/pm strings set in
        // getDateFormat.
        if (getLocale().equals(Locale.ENGLISH)) {
            return formatTimestamp(timestamp, "hh:mm aa");
        } else {
            return formatTimestamp(timestamp, "h:mm aa");
        }
    }


    public static String formatTimestamp(long timestamp, String format) {

        Calendar expireCal = Calendar.getInstance();
        expireCal.setTimeInMillis(timestamp);

        // The result is lowercased, so month or day names in the pattern also come out in lower
        // case.
        return getDateFormat(format).format(new Date(timestamp)).toLowerCase();
    }


    /**
     * Slides a three-character window along the string and stops at the first run of three equal
     * characters; "aaab" returns true, and strings shorter than three never enter the loop and
     * return false.
     */
    public static boolean hasTripleChar(String pwd) {
        boolean found = false;

        for (int i = 0; i <= pwd.length() - 3; i++) {
            char a = pwd.charAt(i), b = pwd.charAt(i + 1), c = pwd.charAt(i + 2);
            if (a == b && b == c) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Null or empty text fails even when minLength is 0; the range check below applies the same
     * rule with both bounds inclusive.
     */
    public static boolean isMinLength(String text, int minLength) {
        return (text != null && !TextUtils.isEmpty(text) && text.length() >= minLength);
    }

    public static boolean isLengthInRange(String text, int minLength, int maxLength) {
        return (text != null && !TextUtils.isEmpty(text) && text.length() >= minLength && text.length() <= maxLength);
    }

    /**
     * Plays the default notification sound only when it is not already playing, the in-app sound
     * setting is on, and the ringer is in normal mode, so silent and vibrate modes stay quiet.
     */
    public static void playRingtoneIfAudible(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
        if (ringtone != null && !ringtone.isPlaying() && AppPreferences.getInstance().isSoundEnabledStatus()
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            ringtone.play();
        }
    }

    /**
     * Character.isLetter also accepts non-Latin letters, so a string of Chinese characters counts
     * as having a letter.
     */
    public static boolean hasLetter(String word) {
        boolean hasLetter = false;

        for (int i = 0; i < word.length(); i++) {
            if (Character.isLetter(word.charAt(i))) {
                hasLetter = true;
                break;
            }
        }

        return hasLetter;
    }

    /**
     * Both conditions must hold: at least one digit and at least one character outside a to z, 0
     * to 9 and space, matched case-insensitively. "abc1!" passes, "abc 1" fails because the space
     * is not a symbol, and letters outside a to z such as accented ones count as symbols.
     */
    public static boolean hasDigitAndSymbol(String word) {
        boolean hasDigits = false;
        boolean hasSymbol = false;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (!hasDigits && Character.isDigit(c)) {
                hasDigits = true;
            }
            if (!hasSymbol) {
                // The symbol check searches the whole word rather than the current character, so
                // the first iteration already settles it.
                Pattern p = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(word);
                hasSymbol = m.find();
            }
        }
        return hasDigits && hasSymbol;
    }

    /**
     * Empty input and text that cannot be parsed both return 0, so a caller cannot tell them
     * apart; "1,234.50" becomes 1234.5 after the commas are stripped.
     */
    public static double parseAmount(String amount) {

        if (TextUtils.isEmpty(amount)) {
            return 0;
        }

        double amountVal = 0;

        try {
            amount = amount.replaceAll(",", "");
            amountVal = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            LoggerRegistry.getLogger().logException(e);
        }

        return amountVal;
    }


    /**
     * Keys made by this generator live in the Android keystore; a missing algorithm or provider is
     * logged and rethrown as an unchecked exception.
     */
    public static KeyPairGenerator getEcKeyPairGenerator() {
        try {
            return KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            LoggerRegistry.getLogger().logException(e);

            throw new RuntimeException("Failed to get an instance of KeyPairGenerator", e);
        }
    }

    /**
     * The returned keystore still has to be loaded before entries can be read.
     */
    public static KeyStore getKeyStore() {
        try {
            return KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            LoggerRegistry.getLogger().logException(e);

            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
    }

    /**
     * SHA-256 with ECDSA matches the EC key pairs produced by getEcKeyPairGenerator.
     */
    public static Signature getSignature() {
        try {
            return Signature.getInstance("SHA256withECDSA");
        } catch (NoSuchAlgorithmException e) {
            LoggerRegistry.getLogger().logException(e);

            throw new RuntimeException("Failed to get an instance of Signature", e);
        }
    }

    /**
     * The result arrives through qrGeneratorCallback and is not returned, and stored QR params,
     * outlet info and user info must already be saved in preferences.
     */
    public static void generateFpsQr(Context context,
                                     boolean isDynamicQR,
                                     String billNumber,
                                     String amount,
                                     QrGenerator.QrGeneratorCallback qrGeneratorCallback){

        QrGenerator qrGenerator = new QrGenerator.QrGeneratorBuilder(context, PayeeEvent.PAYEE_PRESENTED)
                .setMargin(600,600)
                .setErrorLevel(new DrawableLogo(R.drawable.ic_fps))
                .setOffset(600,600)
                .build();

        QRParams qrParams = AppPreferences.getInstance().getQrParams();
        OutletInfo outletInfo = AppPreferences.getInstance().getOutletInfo();
        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();

        // The stored proxy type is converted by toProxyType, and the proxy value comes from the
        // outlet rather than from the user.
        FpsProxy proxy = new FpsProxy( toProxyType(qrParams.proxyType),outletInfo.proxyValue);
        // Only a user currency code of "CNY", compared case-insensitively, selects CNY; every
        // other code produces an HKD payload.
        FpsPayload payload = new FpsPayload(proxy,
                (userInfo.currencyCode.equalsIgnoreCase("CNY"))?CurrencyCode.CNY:CurrencyCode.HKD);

        payload.setPayloadFormatIndicator(qrParams.payloadFormatInd);
        payload.setQrType(isDynamicQR? QrType.DYNAMIC: QrType.STATIC);
        payload.setGlobalUniqueId(qrParams.globalUniqueID);
        payload.setMerchantCategoryCode(qrParams.merchantCategoryCode);

        // A null or empty bill number leaves the payload without one instead of setting an empty
        // value.
        if (!TextUtils.isEmpty(billNumber)) {
            payload.setBillNumber(billNumber);
        }

        payload.setAmount(amount);

        qrGenerator.generate(payload, qrGeneratorCallback);
    }


    /**
     * The result arrives through payNowQrCallback; the stored organisation, outlet, user info and
     * QR params must all be present in preferences.
     */
    public static void generatePayNowQr(Context context,
                                        boolean isDynamicQR,
                                        String billNumber,
                                        int proxyType,
                                        String amount,
                                        PayNowQrGenerator.PayNowQrCallback payNowQrCallback){
        PayNowQrGenerator generator = new PayNowQrGenerator.PayNowQrBuilder(context)
                .setMargin(600,600)
                .setLogo(new DrawableLogo(R.drawable.ic_paynow))
                .setLogoSize(135,83)
                .setColor(Color.rgb(124,26,120))
                .build();

        QRParams qrParams = AppPreferences.getInstance().getQrParams();
        OrganisationInfo organisationInfo = AppPreferences.getInstance().getOrganisationInfo();
        OutletInfo outletInfo = AppPreferences.getInstance().getOutletInfo();
        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();

        PayNowPayload payload = new PayNowPayload();
        payload.setPayloadFormatIndicator(qrParams.payloadFormatInd);
        // A dynamic QR uses "12" as the point of initiation and a static QR uses "11".
        payload.setPointOfInitiation(isDynamicQR?"12":"11");
        payload.setGlobalUniqueId(qrParams.globalUniqueID);
        // The payload's proxy type comes from the stored QR params, while the proxyType argument
        // is written only as the editable value a few lines below.
        payload.setProxyType(String.valueOf(qrParams.proxyType));
        payload.setProxyValue(outletInfo.proxyValue);
        payload.setEditable(String.valueOf(proxyType));
        // Every generated code carries this same fixed expiry string and the fixed currency value
        // below, whatever the saved preferences are.
        payload.setExpiryDate("20991231");
        payload.setMerchantCategoryCode(qrParams.merchantCategoryCode);
        payload.setCurrency("702");

        if (!TextUtils.isEmpty(billNumber)) {
            payload.setBillNumber(billNumber);
        }

        // The merchant name is cut to at most 25 characters, so a 31-character name keeps its
        // first 25 and shorter names pass through unchanged.
        payload.setMerchantName(organisationInfo.name.substring(0,Math.min(organisationInfo.name.length(), 25)));
        payload.setCountryCode(userInfo.countryCode);
        payload.setMerchantCity(qrParams.merchantCity);
        payload.setAmount(amount);
        generator.generate(payload,payNowQrCallback);
    }



    /**
     * Renders any content string into a 600 by 600 bitmap with the given drawable as a centre
     * logo; on a WriterException it prints the trace and returns null, so callers must handle a
     * null bitmap.
     */
    public static Bitmap generateQrBitmap(String content, Context context, int logoId){
        Bitmap qrBitmap = null;
        try {
            qrBitmap = new QrRenderer.Builder(context)
                    .setSize(600,600)
                    .setLogo(new DrawableLogo(logoId))
                    .setOffset(135,135)
                    .build().render(content);
        } catch (WriterException e) {
            e.printStackTrace();
            return qrBitmap;
        }
        return qrBitmap;
    }


    /**
     * BigDecimal keeps the decimal text exact, and longValue drops fractions of a cent: "12.345"
     * gives 1234.5 and then 1234. Empty or null input gives 0, and text with commas or symbols
     * throws NumberFormatException.
     */
    public static long toCents(String dollarAmount) {
        return TextUtils.isEmpty(dollarAmount) ? 0 : new BigDecimal(dollarAmount).multiply(new BigDecimal("100")).longValue();
    }

    /**
     * Divides cents by 100 and formats with no prefix and no grouping, so 123456 becomes
     * "1234.56".
     */
    public static String formatAmount(long amount) {
        return formatMoney(Double.valueOf(amount) / 100, false, false);
    }

    /**
     * Grouping is always on here; with the prefix 123456 becomes "S$1,234.56" for the default
     * currency and -500 becomes "-S$5.00".
     */
    public static String formatAmountWithPrefix(long amount, boolean addPrefix) {
        return formatMoney(Double.valueOf(amount) / 100, addPrefix, true);
    }

    /**
     * Uses US symbols so the output always has a dot for decimals and a comma for grouping,
     * whatever the device locale is.
     */
    public static String formatMoney(Double amount, boolean addPrefix, boolean enableComma) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');

        // The pattern always prints two decimals and at least one integer digit, with
        // DecimalFormat rounding half-even by default, so 0.005 prints as "0.00".
        DecimalFormat dfm = new DecimalFormat("#,###,###,##0.00", otherSymbols);
        // Turning grouping off removes the commas the pattern would otherwise insert.
        dfm.setGroupingUsed(enableComma);

        // A negative prefix is set along with the positive one so negative values show as
        // "-S$5.00" instead of "S$-5.00".
        if (addPrefix) {
            dfm.setNegativePrefix("-" + getCurrencySymbol());
            dfm.setPositivePrefix(getCurrencySymbol());
        }

        return dfm.format(amount);
    }

    public static String formatAmountWithSymbol(long amount) {
        return formatAmountWithPrefix(amount, true);
    }

    /**
     * Normalises typed input such as "S$1,234.5" to "S$1234.50"; the output has no grouping commas
     * and input that is not numeric after stripping throws NumberFormatException.
     */
    public static String formatCurrencyInput(final String input) {
        // The currency symbol is placed inside a character class, so each of its characters is
        // removed separately wherever it appears, for example H, K and $ for "HK$".
        String amount = input
                .replaceAll(String.format(amountStripPattern, getCurrencySymbol()), "");

        // Input that is blank or holds only the symbol becomes "0", which then formats as the
        // symbol followed by "0.00".
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        double dblVal = Double.parseDouble(amount);

        String formattedAmount = String.format("%s%.2f", getCurrencySymbol(), dblVal);

        return formattedAmount;
    }

    /**
     * Depends on the stored currency code: "CNY" gives the yen-yuan sign, "HKD" gives "HK$", and
     * any other code gives "S$".
     */
    public static String getCurrencySymbol() {
        switch (AppPreferences.getInstance().getCurrencyCode()) {
            case "CNY":
                return "\u00a5";
            case "HKD":
                return "HK$";
            default:
                return "S$";
        }
    }

    /**
     * Shares getDateFormat with formatTimestamp but does not lowercase the result.
     */
    public static String formatDate(long timestamp, String dateformat) {
        SimpleDateFormat dateFormat = getDateFormat(dateformat);
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * A new SimpleDateFormat is built on each call, so no instance is shared between threads or
     * callers.
     */
    public static SimpleDateFormat getDateFormat(String dateformat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat, getLocale());
        final DateFormatSymbols symbols = new DateFormatSymbols(getLocale());
        // The am/pm markers are lowercase Latin strings for every locale, so Chinese locales also
        // print "am" and "pm".
        symbols.setAmPmStrings(new String[]{"am", "pm"});
        dateFormat.setDateFormatSymbols(symbols);
        return dateFormat;
    }

    /**
     * Maps server error codes to message resources, with several codes sharing one message and any
     * unknown code falling back to the generic error text.
     */
    public static int getErrorMessageResId(int errorCode) {
        switch (errorCode) {
            case 8004:
                return R.string.err_record_already_exists;
            case 8005:
                return R.string.err_invalid_account_number;
            case 8405:
                return R.string.err_req_not_available;
            case 8406:
                return R.string.wallet_temp_disable;
            case 8877:
            case 8878:
                return R.string.err_dbs_account_required_desc;
            case 3005:
                return R.string.err_invalid_old_password;
            case 3333:
                return R.string.err_create_qr_limit;
            case 4002:
                return R.string.err_invalid_username;
            case 4004:
                return R.string.err_invalid_email;
            case 5123:
                return R.string.err_refund_insufficient_funds;
            case 5140:
                return R.string.msg_refund_in_progress_desc;
            case 5252:
                return R.string.err_unable_to_gen_qr;
            case 8206:
                return R.string.reset_password;
            case 8300:
                return R.string.err_invalid_acra;
            case 8500:
                return R.string.err_reenter_postal_code;
            case 8606:
            case 8607:
                return R.string.err_invalid_ideal_credentials;
            case 8608:
                return R.string.err_invalid_email_pin;
            case 8609:
                return R.string.msg_wrong_email_pin_pwd;
            case 8610:
                return R.string.emsg_pwd_recent_pwd;
            case 8611:
                return R.string.emsg_wrong_pinorpwd;
            case 8800:
                return R.string.err_refund_fail;
            case 8855:
                return R.string.err_wallet_blocked;
            case 8860:
                return R.string.err_merchant_already_onboarded;
            case 8865:
            case 8875:
                return R.string.err_wallet_blocked;
            case 8900:
                return R.string.paylah_exceed_onboard;
            case 9000:
                return R.string.msg_invalid_password;
            case 9301:
                return R.string.err_invalid_ideal_credentials;
            case 9302:
                return R.string.err_no_app_access;
            case 9303:
                return R.string.err_no_sweep_privilege;
            case 9304:
                return R.string.err_user_id_not_active;
            case 9305:
                return R.string.err_user_id_deleted;
            case 9306:
                return R.string.err_cross_country_login;
            case 9308:
                return R.string.err_already_refunded;
            case 9309:
                return R.string.err_refund_in_progress;
            case 9310:
                return R.string.err_refund_not_allowed_for_migrated_user;
            case 9311:
                return R.string.err_no_paylah_details;
            case 9401:
                return R.string.err_invalid_otrc;
            case 9402:
                return R.string.err_invalid_mobile_otp;
            case 8102:
                return R.string.err_invalid_credentials;
            case 8103:
                return R.string.err_negative_cin;
            case 8104:
                return R.string.err_acc_blocked_reset_password;
            case 8105:
                return R.string.err_negative_cin;
            case 8200:
                return R.string.err_invalid_ib_credentials;
            case 8201:
                return R.string.err_invalid_ib_password;
            case 8202:
                return R.string.err_login_limit_exceeded;
            case 8203:
                return R.string.err_user_id_not_active;
            case 8400:
                return R.string.err_paylah_mobile_number_not_mapped;
            case 8401:
                return R.string.err_paylah_invalid_password;
            case 8402:
                return R.string.err_paylah_wallet_blocked;
            case 8403:
                return R.string.err_refund_fail;
            case 8700:
                return R.string.err_ideal_account_list_empty;
            case 8701:
            case 8702:
                return R.string.ib_paylah_no_active_acc;
            case 9100:
                return R.string.err_home_overview_limit_reached;
            case 9101:
                return R.string.err_no_remaining_transfers;
            case 9102:
                return R.string.insufficient_funds;
            case 9104:
                return R.string.err_refund_fail;
            case 9105:
                return R.string.err_send_to_account_payout_pending;
            case 9106:
                return R.string.err_send_to_account_merchant_not_active;
            case 9107:
                return R.string.err_report_pwd_not_set;
            default:
                return R.string.err_unable_to_process_request;
        }
    }

    /**
     * Only a few codes have a specific title and all others get the generic error title, so this
     * is meant to pair with getErrorMessageResId for the same code.
     */
    public static int getErrorTitleResId(int errorCode) {

        switch (errorCode) {
            case 5123:
                return R.string.err_refund_insufficient_funds_title;
            case 5140:
            case 9309:
                return R.string.refund_in_progress;
            case 5252:
                return R.string.qr_generation_title;
            case 8406:
                return R.string.wallet_deactivate_header;
            case 8877:
            case 8878:
                return R.string.err_dbs_account_required_title;
            case 9100:
                return R.string.err_home_overview_limit_reached_title;
            case 9101:
                return R.string.err_no_remaining_transfers_title;
            case 9102:
                return R.string.err_insufficient_fund_title;
            case 9104:
                return R.string.err_refund_fail_title;
            case 9105:
                return R.string.err_withdrawal_in_progress;
            case 9106:
                return R.string.err_account_locked;

            default:
                return R.string.error;
        }
    }

    public static String getFcmToken() {
        return AppPreferences.getInstance().getFcmToken();
    }

    /**
     * The two-argument Html.fromHtml form is only available from Android API level 24.
     */
    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Grouping is always used, and the symbol is prepended to the formatted number, so a negative
     * value prints as "S$-5.00", unlike formatMoney with a prefix.
     */
    public static String formatWithSymbol(double amount) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        NumberFormat decimalFormat = new DecimalFormat("#,###,###,##0.00", otherSymbols);
        return PaymentUtils.getCurrencySymbol() + decimalFormat.format(amount);
    }

    /**
     * Uses the same language keys as getLanguageTag; any unrecognised value falls back to English.
     */
    public static Locale getLocale() {
        String lang = AppPreferences.getInstance().getLang();
        if (lang.equals("zh")){
            return Locale.SIMPLIFIED_CHINESE;
        } else if (lang.equals("zh-rTW")){
            return Locale.TRADITIONAL_CHINESE;
        } else {
            return Locale.ENGLISH;
        }
    }

    /**
     * Returns one asterisk per character, so the output length matches the input and an empty
     * input gives an empty string.
     */
    public static String maskString(String strText){
        StringBuilder asterisk = new StringBuilder("");
        for (int i = 0; i < strText.length(); i++) {
            asterisk.append("*");
        }
        return new String(asterisk);
    }
    // Show the first and last character and mask the rest
    // if the text length is less than/equal to 2 then mask all the characters
    public static String maskEmail(String strEmail){
        // The address must contain an '@' with text after it, because both sides of the split are
        // read.
        if(TextUtils.isEmpty(strEmail)){
            return "";
        }
        StringBuilder maskedEmail = new StringBuilder();
        String[] emailSplit = strEmail.split("@");
        String strLeftEmail= emailSplit[0];
        String strRightEmail= emailSplit[1];
        if(strLeftEmail.length()<=2){
            maskedEmail.append(maskString(strLeftEmail));
        } else {
            maskedEmail.append(strLeftEmail.substring(0, 1));
            maskedEmail.append(maskString(strLeftEmail.substring(1, strLeftEmail.length() - 1)));
            maskedEmail.append(strLeftEmail.substring(strLeftEmail.length() - 1));
        }

        maskedEmail.append("@");

        if(strRightEmail.length()<=2){
            maskedEmail.append(maskString(strRightEmail));
        } else if(strRightEmail.indexOf('.')<2){
            maskedEmail.append(strRightEmail);
        } else {
            maskedEmail.append(strRightEmail.substring(0, 1));
            maskedEmail.append(maskString(strRightEmail.substring(1, strRightEmail.indexOf('.')-1)));
            maskedEmail.append(strRightEmail.substring(strRightEmail.indexOf('.')-1));
        }
        return maskedEmail.toString();
    }
}
