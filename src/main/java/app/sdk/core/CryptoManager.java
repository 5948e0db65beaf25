package app.sdk.core;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;

import app.sdk.crypto.CryptoHelper;

/**
 * String-in, string-out face of CryptoHelper without checked exceptions. Failures are logged and
 * give "", which readers treat like an absent value.
 */
public class CryptoManager {

    private static CryptoManager instance;

    // Null when the key could not be set up; every call then gives "".
    private final CryptoHelper helper;

    private CryptoManager(CryptoHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns null until init has been called.
     */
    public static CryptoManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        CryptoHelper helper = null;
        try {
            helper = CryptoHelper.getInstance(context);
        } catch (GeneralSecurityException | IOException e) {
            LoggerRegistry.getLogger().logException(e);
        }
        instance = new CryptoManager(helper);
    }

    /**
     * Returns Base64 text that decrypt turns back into plainText.
     */
    public String encrypt(String plainText) {
        if (helper == null) {
            return "";
        }
        try {
            return helper.encrypt(plainText);
        } catch (GeneralSecurityException | IOException e) {
            LoggerRegistry.getLogger().logException(e);
            return "";
        }
    }

    public String decrypt(String encodedText) {
        if (helper == null) {
            return "";
        }
        try {
            // Input that is not valid Base64 throws IllegalArgumentException, which is not caught.
            return helper.decrypt(Base64.decode(encodedText, Base64.DEFAULT));
        } catch (GeneralSecurityException | IOException e) {
            LoggerRegistry.getLogger().logException(e);
            return "";
        }
    }
}
