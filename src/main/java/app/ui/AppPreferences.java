/*
 * Stores the app's settings and session data in one private SharedPreferences file, behind a
 * singleton that init must create before getInstance is used. Plain flags, strings and numbers are
 * written directly, some with apply and some with commit. Profile objects (user, organisation,
 * outlet, store, QR parameters and merchant QR lists) are turned into JSON with Gson, encrypted
 * with CryptoManager and committed, then read back in reverse. Server URLs are written only by
 * applyAppConfig, apart from the public setHelpUrlMvp3. Each value lives under a fixed key string
 * shared by its getter and setter, so renaming a key leaves values stored earlier unreadable.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatix.webapilibrary.model.AppConfig;
import com.lorsatix.webapilibrary.model.MerchantQRInfo;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.OutletInfo;
import com.lorsatix.webapilibrary.model.QRParams;
import com.lorsatix.webapilibrary.model.StoreInfo;
import com.lorsatix.webapilibrary.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.sdk.core.CryptoManager;

public class AppPreferences {
    private SharedPreferences prefs;
    private static AppPreferences instance;
    /**
     * Created once in the constructor and reused by every setter and by clearAll; each write is
     * applied or committed right after its put, so no change waits on this editor between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * Opens the file in private mode and initialises CryptoManager with the same context, which
     * the encrypted getters and setters below depend on.
     */
    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(
                "paylah_merchant_pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        CryptoManager.init(context);
    }

    /**
     * Each call builds a new instance and replaces the previous one. It has to run before any
     * caller of getInstance, such as SpeechManager.speak and the font-size helpers in
     * TextViewUtils, or those callers get null.
     */
    public static void init(Context context) {
        instance = new AppPreferences(context);
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * clear() drops every key in this file, encrypted objects included, so afterwards each getter
     * returns its default: isFirstRun gives true again and getLang gives "en". apply updates
     * memory at once and writes to disk in the background.
     */
    public void clearAll() {
        editor.clear().apply();
    }

    /**
     * The empty default stands for no stored entry and yields null without calling decrypt.
     * Otherwise the stored text is decrypted and parsed by Gson into a QRParams. The user,
     * organisation, outlet, store and merchant QR getters follow the same steps.
     */
    public QRParams getQrParams() {
        String enc = prefs.getString("qr_params", "");

        if (enc.isEmpty()) return null;
        else {
            String qrParams = CryptoManager.getInstance().decrypt(enc);
            Gson gson = new Gson();
            return gson.fromJson(
                    qrParams, QRParams.class);
        }
    }

    /**
     * Inverse of getQrParams: the object becomes JSON, is encrypted and is stored. commit writes
     * synchronously and blocks the calling thread until the disk write ends, unlike the apply used
     * by setters such as setFirstRun; the other object setters work the same way.
     */
    public void setQrParams(QRParams qrParams) {
        Gson gson = new Gson();
        String paramsJson = gson.toJson(qrParams);
        String encrypted = CryptoManager.getInstance().encrypt(paramsJson);
        editor.putString("qr_params", encrypted);
        editor.commit();
    }

    /**
     * The URL setters are private and are called from applyAppConfig. Under the SharedPreferences
     * contract, putString with a null value removes the key, so a null field in the config clears
     * the stored URL and its getter returns the default again.
     */
    private void setUrlAbout(String url) {
        editor.putString("url_about", url);
        editor.apply();
    }

    /**
     * Returns null until applyAppConfig has stored an about URL; the other URL getters with a null
     * default behave the same way.
     */
    public String getUrlAbout() {
        return prefs.getString("url_about", null);
    }

    private void setUrlAboutTraditional(String url) {
        editor.putString("url_about_traditional", url);
        editor.apply();
    }

    public String getUrlAboutTraditional() {
        return prefs.getString("url_about_traditional", null);
    }

    private void setUrlAboutSimplified(String url) {
        editor.putString("url_about_simplified", url);
        editor.apply();
    }

    public String getUrlAboutSimplified() {
        return prefs.getString("url_about_simplified", null);
    }

    private void setUrlBenefits(String url) {
        editor.putString("url_benefits", url);
        editor.apply();
    }

    public String getUrlBenefits() {
        return prefs.getString("url_benefits", null);
    }

    private void setUrlBenefitsTraditional(String url) {
        editor.putString("url_benefits_traditional", url);
        editor.apply();
    }

    public String getUrlBenefitsTraditional() {
        return prefs.getString("url_benefits_traditional", null);
    }

    private void setUrlBenefitsSimplified(String url) {
        editor.putString("url_benefits_simplified", url);
        editor.apply();
    }

    public String getUrlBenefitsSimplified() {
        return prefs.getString("url_benefits_simplified", null);
    }

    private void setUrlFaq(String url) {
        editor.putString("url_faq", url);
        editor.apply();
    }

    public String getUrlFaq() {
        return prefs.getString("url_faq", null);
    }

    private void setUrlFaqTraditional(String url) {
        editor.putString("url_faq_traditional", url);
        editor.apply();
    }

    public String getUrlFaqTraditional() {
        return prefs.getString("url_faq_traditional", null);
    }

    private void setUrlFaqSimplified(String url) {
        editor.putString("url_faq_simplified", url);
        editor.apply();
    }

    public String getUrlFaqSimplified() {
        return prefs.getString("url_faq_simplified", null);
    }

    private void setUrlHelp(String url) {
        editor.putString("url_help", url);
        editor.apply();
    }

    private void setUrlTermsCondition(String url) {
        editor.putString("url_terms_condition", url);
        editor.apply();
    }

    public String getUrlTermsCondition() {
        return prefs.getString("url_terms_condition", null);
    }

    private void setUrlTermsConditionTraditional(String url) {
        editor.putString("url_terms_condition_traditional",
                url);
        editor.apply();
    }

    public String getUrlTermsConditionTraditional() {
        return prefs.getString("url_terms_condition_traditional",
                null);
    }

    private void setUrlTermsConditionSimplified(String url) {
        editor.putString("url_terms_condition_simplified",
                url);
        editor.apply();
    }

    public String getUrlTermsConditionSimplified() {
        return prefs.getString("url_terms_condition_simplified",
                null);
    }

    private void setUrlForgotPassword(String url) {
        editor.putString("url_forgot_password", url);
        editor.apply();
    }

    /**
     * The only URL getter with a non-null default. The built-in address is returned until
     * applyAppConfig stores a forgot-password URL, and again whenever the config brings a null
     * one, because that null removes the key.
     */
    public String getUrlForgotPassword() {
        return prefs.getString("url_forgot_password",
                "https://merchant-login.example/loginSubscriberv2/login/pin");
    }

    private void setUrlForgotPasswordTraditional(String url) {
        editor.putString("url_forgot_password_traditional", url);
        editor.apply();
    }

    public String getUrlForgotPasswordTraditional() {
        return prefs.getString("url_forgot_password_traditional",
                null);
    }

    private void setUrlForgotPasswordSimplified(String url) {
        editor.putString("url_forgot_password_simplified", url);
        editor.apply();
    }

    public String getUrlForgotPasswordSimplified() {
        return prefs.getString("url_forgot_password_simplified",
                null);
    }

    private void setHelpUrlMvp3Traditional(String url) {
        editor.putString("url_help_mvp3_traditional", url);
        editor.apply();
    }

    public String getUrlHelpMvp3Traditional() {
        return prefs.getString("url_help_mvp3_traditional", null);
    }

    /**
     * Unlike the other URL setters this one is public, so it can be called outside applyAppConfig;
     * the next applyAppConfig overwrites whatever it stored.
     */
    public void setHelpUrlMvp3(String url) {
        editor.putString("url_help_mvp3", url);
        editor.apply();
    }

    public String getUrlHelpMvp3() {
        return prefs.getString("url_help_mvp3", null);
    }

    private void setHelpUrlMvp3Simplified(String url) {
        editor.putString("url_help_mvp3_simplified", url);
        editor.apply();
    }

    public String getUrlHelpMvp3Simplified() {
        return prefs.getString("url_help_mvp3_simplified", null);
    }

    /**
     * Copies 19 URL fields of the config into their keys, each with its own apply, so memory is
     * updated one key at a time. Most pages have three keys (plain, Traditional and Simplified),
     * while help has a single key. The terms-and-conditions variants come from the fields ending
     * in Simp and Tred.
     */
    public void applyAppConfig(AppConfig appConfig) {
        setUrlAbout(appConfig.aboutURL);
        setUrlAboutTraditional(appConfig.aboutURLTraditional);
        setUrlAboutSimplified(appConfig.aboutURLSimplified);
        setUrlBenefits(appConfig.benefitURL);
        setUrlBenefitsTraditional(appConfig.benefitURLTraditional);
        setUrlBenefitsSimplified(appConfig.benefitURLSimplified);
        setUrlFaq(appConfig.faqURL);
        setUrlFaqTraditional(appConfig.faqURLTraditional);
        setUrlFaqSimplified(appConfig.faqURLSimplified);
        setUrlHelp(appConfig.helpURL);
        setUrlTermsCondition(appConfig.termsAndConditionURL);
        setUrlTermsConditionSimplified(appConfig.termsAndConditionURLSimp);
        setUrlTermsConditionTraditional(appConfig.termsAndConditionURLTred);
        setUrlForgotPassword(appConfig.forgotPasswordURL);
        setUrlForgotPasswordTraditional(appConfig.forgotPasswordURLTraditional);
        setUrlForgotPasswordSimplified(appConfig.forgotPasswordURLSimplified);
        setHelpUrlMvp3(appConfig.helpURLMvp3);
        setHelpUrlMvp3Traditional(appConfig.helpURLMvp3Traditional);
        setHelpUrlMvp3Simplified(appConfig.helpURLMvp3Simplified);
    }

    public void setUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        String userInfoJson = gson.toJson(userInfo);
        String encrypted = CryptoManager.getInstance().encrypt(userInfoJson);
        editor.putString("user_info", encrypted);
        editor.commit();
    }

    /**
     * Returns null when no user was ever stored or after clearAll, never an empty UserInfo.
     */
    public UserInfo getUserInfo() {
        String enc = prefs.getString("user_info",
                "");
        if (enc.isEmpty()) return null;
        else {
            String userInfo = CryptoManager.getInstance().decrypt(enc);
            Gson gson = new Gson();
            return gson.fromJson(
                    userInfo, UserInfo.class);
        }
    }

    public void setOrganisationInfo(OrganisationInfo organisationInfo) {
        Gson gson = new Gson();
        String orgInfoJson = gson.toJson(organisationInfo);
        String encrypted = CryptoManager.getInstance().encrypt(orgInfoJson);
        editor.putString("organisation_info", encrypted);
        editor.commit();
    }

    public OrganisationInfo getOrganisationInfo() {
        String enc = prefs.getString("organisation_info",
                "");
        if (enc.isEmpty())
            return null;
        else {
            String userInfo = CryptoManager.getInstance().decrypt(enc);
            Gson gson = new Gson();
            return gson.fromJson(
                    userInfo,
                    OrganisationInfo.class);
        }
    }


    public void setOutletInfo(OutletInfo outletInfo) {
        Gson gson = new Gson();
        String orgInfoJson = gson.toJson(outletInfo);
        String encrypted = CryptoManager.getInstance().encrypt(orgInfoJson);
        editor.putString("outlet_info", encrypted);
        editor.commit();
    }

    public OutletInfo getOutletInfo() {
        String enc = prefs.getString("outlet_info",
                "");
        if (enc.isEmpty())
            return null;
        else {
            String userInfo = CryptoManager.getInstance().decrypt(enc);
            Gson gson = new Gson();
            return gson.fromJson(
                    userInfo,
                    OutletInfo.class);
        }
    }


    public void setStoreInfo(StoreInfo storeInfo) {
        Gson gson = new Gson();
        String userInfoJson = gson.toJson(storeInfo);
        String encrypted = CryptoManager.getInstance().encrypt(userInfoJson);
        editor.putString("store_info", encrypted);
        editor.commit();
    }

    public StoreInfo getStoreInfo() {
        String enc = prefs.getString("store_info",
                "");
        if (enc.isEmpty()) return null;
        else {
            String merchantInfo =
                    CryptoManager.getInstance().decrypt(enc);
            Gson gson = new Gson();
            return gson.fromJson(
                    merchantInfo,
                    StoreInfo.class);
        }
    }

    public void setUserPicPath(String path) {
        editor.putString("user_pic_path", path);
        editor.apply();
    }

    /**
     * Written with commit, so the value is on disk when this returns; setVoiceEnabledStatus does
     * the same.
     */
    public void setSoundEnabledStatus(boolean enabled) {
        editor.putBoolean("sound_enabled_status", enabled).commit();
    }

    /**
     * Defaults to true, so sound counts as enabled until it is turned off. Voice, by contrast,
     * defaults to false.
     */
    public boolean isSoundEnabledStatus() {
        return prefs.getBoolean("sound_enabled_status", true);
    }

    public void setVoiceEnabledStatus(boolean enabled) {
        editor.putBoolean("voice_enabled_status", enabled).commit();
    }

    public boolean isShareQrBrand() {
        return prefs.getBoolean("share_qr_brand", false);
    }

    public void setShareQrBrand(boolean shareQrBrand) {
        editor.putBoolean("share_qr_brand", shareQrBrand);
        editor.apply();
    }

    /**
     * SpeechManager.speak checks this before each utterance; with the false default nothing is
     * spoken until voice is enabled.
     */
    public boolean isVoiceEnabledStatus() {
        return prefs.getBoolean("voice_enabled_status", false);
    }

    /**
     * Returns an empty string rather than null when unset, as getAlpImageUrl does.
     */
    public String getWxpImageUrl() {
        return prefs.getString("wxpImageUrl", "");
    }

    public void setWxpImageUrl(String val) {
        editor.putString("wxpImageUrl", val);
        editor.commit();
    }

    public String getAlpImageUrl() {
        return prefs.getString("alpImageUrl", "");
    }

    public void setAlpImageUrl(String val) {
        editor.putString("alpImageUrl", val);
        editor.commit();
    }

    /**
     * Stored under the key is_easy_login_enabled; the getter and setter must keep using that same
     * key.
     */
    public boolean isCylaZoEnabled() {
        return prefs.getBoolean("is_easy_login_enabled", false);
    }

    public void setCylaZoEnabled(boolean enabled) {
        editor.putBoolean("is_easy_login_enabled", enabled);
        editor.apply();
    }

    /**
     * Writes only the token and leaves is_fcm_token_sent as it was; the two values change
     * independently.
     */
    public void setFcmToken(String token) {
        editor.putString("fcm_token", token);
        editor.apply();
    }

    public String getFcmToken() {
        // Returns null until a token has been stored.
        return prefs.getString("fcm_token", null);
    }

    public void setFcmTokenSent(boolean fcmTokenSent) {
        editor.putBoolean("is_fcm_token_sent", fcmTokenSent);
        editor.apply();
    }

    public boolean isFcmTokenSent() {
        return prefs.getBoolean("is_fcm_token_sent", false);
    }

    public String getUserPicPath() {
        return prefs.getString("user_pic_path", null);
    }

    public void setHandshakeDone(boolean handshakeDone) {
        editor.putBoolean("is_handshake_done", handshakeDone);
        editor.apply();
    }

    /**
     * False until setHandshakeDone(true) is stored; clearAll resets it to false.
     */
    public boolean isHandshakeDone() {
        return prefs.getBoolean("is_handshake_done",
                false);
    }

    public boolean isHasClearedSafetyNet() {
        return prefs.getBoolean("has_cleared_safety_net", false);
    }

    public void setHasClearedSafetyNet(boolean hasClearedSafetyNet) {
        editor.putBoolean("has_cleared_safety_net",
                hasClearedSafetyNet);
        editor.apply();
    }

    public void setLang(String lang) {
        editor.putString("lang", lang);
        editor.apply();
    }

    /**
     * Falls back to "en" when no language has been set.
     */
    public String getLang() {
        return prefs.getString("lang", "en");
    }

    public boolean isLanguageChanged() {
        return prefs.getBoolean("is_language_changed", false);
    }

    public void setLanguageChanged(boolean languageChanged) {
        editor.putBoolean("is_language_changed", languageChanged).apply();
    }

    /**
     * Defaults to true, so a new file or a cleared one reads as the first run until
     * setFirstRun(false) is stored.
     */
    public boolean isFirstRun() {
        return prefs.getBoolean("is_first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        editor.putBoolean("is_first_run", firstRun);
        editor.apply();
    }

    /**
     * Kept apart from isFirstRun under its own key, and it also defaults to true.
     */
    public boolean isFirstTimeLogin() {
        return prefs.getBoolean("is_first_time_login", true);
    }

    public void setFirstTimeLogin(boolean isFirstTimeLogin) {
        editor.putBoolean("is_first_time_login", isFirstTimeLogin);
        editor.apply();
    }

    public boolean isJoyrideShown() {
        return prefs.getBoolean("joyride_shown", false);
    }

    public void setJoyrideShown(boolean joyrideShown) {
        editor.putBoolean("joyride_shown", joyrideShown);
        editor.apply();
    }

    public boolean isLoginViaEmailFlow() {
        return prefs.getBoolean("login_via_email_flow", false);
    }

    public void setLoginViaEmailFlow(boolean loginViaEmailFlow) {
        editor.putBoolean("login_via_email_flow",
                loginViaEmailFlow);
        editor.apply();
    }

    /**
     * Logout stores 0.
     */
    public void setLoginStatus(int status) {
        editor.putInt("login_status", status);
        editor.apply();
    }

    /**
     * Parsed with a TypeToken for List<MerchantQRInfo> so that Gson builds MerchantQRInfo
     * elements; with a raw List type Gson would produce generic maps instead. The result is
     * returned as a raw List, and as null when nothing is stored.
     */
    public List getMerchantQrInfo() {
        String enc = prefs.getString("merchant_qr_info",
                "");
        if (enc.isEmpty()) return null;
        else {
            String merchantInfo =
                    CryptoManager.getInstance().decrypt(enc);
            Gson gson = new Gson();
            return gson.fromJson(merchantInfo,
                    new TypeToken<List<MerchantQRInfo>>() {
                    }.getType());
        }
    }

    /**
     * Gson serialises the elements by their runtime type, so the list must hold objects whose JSON
     * matches MerchantQRInfo for getMerchantQrInfo to read them back.
     */
    public void setMerchantQrInfo(List list) {
        Gson gson = new Gson();
        String userInfoJson = gson.toJson(list);
        String encrypted = CryptoManager.getInstance().encrypt(userInfoJson);
        editor.putString("merchant_qr_info", encrypted);
        editor.commit();
    }

    public String getBlockReportPwd() {
        return prefs.getString("block_report_pwd", "");
    }

    public void setBlockReportPwd(String blockReportPwd) {
        editor.putString("block_report_pwd", blockReportPwd);
        editor.apply();
    }

    /**
     * Sets the number of unread notification
     */
    public void setNotificationUnreadCount(int unreadCount) {
        editor.putInt("notification_unread_count",
                unreadCount);
        editor.apply();
    }

    /**
     * Gets the number of unread notification
     */
    public int getNotificationUnreadCount() {
        return prefs.getInt("notification_unread_count",
                0);
    }

    public void setQrListCount(int count) {
        editor.putInt("qr_list_count", count);
        editor.apply();
    }

    /**
     * Defaults to 16. The TextViewUtils font helpers act only on 14, 16 and 18; any other stored
     * value leaves text sizes unchanged there.
     */
    public float getUserFontSize() {
        return prefs.getFloat("user_font_size",
                16);
    }

    public void setUserFontSize(float fontSize) {
        editor.putFloat("user_font_size", fontSize);
        editor.apply();
    }

    public void setPayRailsExpDate(String expDate) {
        editor.putString("pay_rails_exp_date", expDate);
        editor.apply();
    }

    /**
     * Returns an empty string when unset, whereas getCurrencyCode returns null.
     */
    public String getPayRailsExpDate() {
        return prefs.getString("pay_rails_exp_date", "");
    }

    public void setCurrencyCode(String currencyCode) {
        editor.putString("currency_code", currencyCode);
        editor.apply();
    }

    public String getCurrencyCode() {
        return prefs.getString("currency_code", null);
    }

    public void setLoginViaEmailId(String userEmail) {
        editor.putString("login_via_email_id", userEmail);
        editor.apply();
    }

    public String getLoginViaEmailId() {
        return prefs.getString("login_via_email_id", "");
    }

}
