/*
 * Stores SDK settings in one Android SharedPreferences file. The app-generated ID, client secret
 * and credential are encrypted through CryptoHelper, while country, version, IV and flags are kept
 * as plain values. init must run before getInstance, which otherwise returns null; init builds one
 * shared instance with a single Editor that every setter reuses. Encrypted getters decode the
 * stored text from Base64 and decrypt it, and a cipher error is logged and turned into an empty
 * string rather than thrown.
 */
package app.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.sdk.crypto.CryptoHelper;

public class AppPreferences {

    private static AppPreferences instance;

    private SharedPreferences preferences;

    /**
     * One Editor is kept for the instance's whole life; each setter puts a single value and then
     * applies or commits it.
     */
    private SharedPreferences.Editor editor;

    private CryptoHelper cipher;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("paylah_merchant_web_api_library_pref", 0);
        editor = preferences.edit();

        // If this fails, the error is only logged and cipher stays null. encrypt and decrypt then
        // return "" without calling the cipher.
        try {
            cipher = CryptoHelper.getInstance(context);
        } catch (CertificateException |
                 NoSuchAlgorithmException |
                 KeyStoreException |
                 NoSuchProviderException |
                 UnrecoverableEntryException |
                 InvalidAlgorithmParameterException |
                 IOException e) {
            LoggerRegistry.getLogger().logException(e);
        }
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces the instance, and any code still holding the old one keeps using
     * it.
     */
    public static void init(Context context) {
        instance = new AppPreferences(context);
    }

    public void clear() {
        // Removes every key, so afterwards getCountry falls back to "SG" and isCountrySelected
        // falls back to false.
        editor.clear().apply();
    }

    public String getAppGenId() {
        String value = preferences.getString("app_gen_id", "");
        // An empty stored value, including the empty string written when encryption failed, is
        // returned as empty without reaching decrypt.
        if (value.isEmpty()) {
            return "";
        }
        return decrypt(value);
    }

    public String getAppVersion() {
        return preferences.getString("appVersion", "");
    }

    /**
     * Used by the three encrypted setters, so a failure here yields "" and that empty string is
     * what gets stored.
     */
    public String encrypt(String plainText) {
        if (cipher == null) {
            return "";
        }
        try {
            return cipher.encrypt(plainText);
        } catch (NoSuchPaddingException |
                 NoSuchAlgorithmException |
                 NoSuchProviderException |
                 InvalidKeyException |
                 InvalidAlgorithmParameterException |
                 BadPaddingException |
                 IllegalBlockSizeException |
                 KeyStoreException |
                 UnsupportedEncodingException |
                 UnrecoverableEntryException e) {
            LoggerRegistry.getLogger().logException(e);
            return "";
        }
    }

    public String getClientSecret() {
        // Unlike getAppGenId and getAppCred, an empty stored value is still passed to decrypt.
        return decrypt(preferences.getString("client_secret", ""));
    }

    public String getCountry() {
        return preferences.getString("country", "SG");
    }

    public String getAppCred() {
        String value = preferences.getString("app_cred", "");
        if (value.isEmpty()) {
            return "";
        }
        return decrypt(value);
    }

    public String getEnvironment() {
        // A fixed value, which EndpointResolver uses to pick URLs and code lists.
        return "prod";
    }

    public String getIv() {
        // Defaults to null, not "", when no IV has been saved.
        return preferences.getString("iv", null);
    }

    public String decrypt(String encodedText) {
        if (cipher == null) {
            return "";
        }
        try {
            // Decodes the Base64 text first, then hands the resulting bytes to the cipher.
            return cipher.decrypt(Base64.decode(encodedText, 0));
        } catch (NoSuchPaddingException |
                 NoSuchAlgorithmException |
                 BadPaddingException |
                 IllegalBlockSizeException |
                 InvalidAlgorithmParameterException |
                 UnrecoverableEntryException |
                 InvalidKeyException |
                 KeyStoreException |
                 UnsupportedEncodingException |
                 NoSuchProviderException e) {
            LoggerRegistry.getLogger().logException(e);
            return "";
        }
    }

    public int getRegReqId() {
        return preferences.getInt("regReqId", 0);
    }

    public boolean isCountrySelected() {
        return preferences.getBoolean("is_country_selected", false);
    }

    public void setAppGenId(String appGenId) {
        editor.putString("app_gen_id", encrypt(appGenId));
        editor.apply();
    }

    public void setAppVersion(String appVersion) {
        editor.putString("appVersion", appVersion);
        editor.apply();
    }

    public void setClientSecret(String clientSecret) {
        editor.putString("client_secret", encrypt(clientSecret));
        // commit writes synchronously, so the secret is on disk when this returns; the other
        // setters use apply, which writes in the background.
        editor.commit();
    }

    public void setCountry(String country) {
        editor.putString("country", country);
        editor.apply();
    }

    public void setCountrySelected(boolean selected) {
        editor.putBoolean("is_country_selected", selected);
        editor.apply();
    }

    public void setAppCred(String username) {
        editor.putString("app_cred", encrypt(username));
        editor.apply();
    }

    public void setIv(String iv) {
        editor.putString("iv", iv);
        editor.apply();
    }
}
