package app.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;

/**
 * Device data sent with the login requests (mobileSdkData) and the encryption of a one-time
 * registration code (OTRC) login.
 */
public final class SdkDataUtils {

    private SdkDataUtils() {
    }

    /**
     * Describes this device for the server's risk checks: maker, model, OS, screen, locale, time
     * zone and the Android ID, as a JSON text.
     */
    public static String collectSdkData(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("brand", Build.BRAND);
            data.put("model", Build.MODEL);
            data.put("device", Build.DEVICE);
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("sdkInt", Build.VERSION.SDK_INT);
            data.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            data.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            data.put("density", metrics.densityDpi);
            data.put("locale", Locale.getDefault().toString());
            data.put("timeZone", TimeZone.getDefault().getID());
            data.put("packageName", context.getPackageName());
            data.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // put only fails on NaN numbers, which none of these are
        }
        return data.toString();
    }

    /**
     * Encrypts the OTRC typed by the user with the OTRC key: RSA/ECB/PKCS1Padding over the UTF-8 of
     * otrcExpOn + password, as hex. The key is a hex modulus with a hex exponent, or a Base64 X.509
     * key. Returns "" when the key is unusable (the server then refuses the login).
     */
    public static String encryptOtrc(String otrcPublicKey, String password, String otrcExponent, String otrcExpOn) {
        if (otrcPublicKey == null || password == null) {
            return "";
        }
        try {
            PublicKey key;
            if (otrcPublicKey.matches("[0-9a-fA-F]+") && otrcExponent != null && otrcExponent.matches("[0-9a-fA-F]+")) {
                key = KeyFactory.getInstance("RSA").generatePublic(
                        new RSAPublicKeySpec(new BigInteger(otrcPublicKey, 16), new BigInteger(otrcExponent, 16)));
            } else {
                key = KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.decode(otrcPublicKey, Base64.DEFAULT)));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String plain = (otrcExpOn == null ? "" : otrcExpOn) + password;
            return CipherSession.toHex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            android.util.Log.w("SdkDataUtils", "OTRC encryption failed", e);
            return "";
        }
    }
}
