package app.sdk.crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with one app key. The key lives in the Android Keystore; where that provider is missing
 * (a plain JVM, Robolectric) a random key kept in the app's no-backup files is used instead.
 * Cipher text is the 12-byte IV followed by the encrypted data and its tag.
 */
public class CryptoHelper {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String ALIAS = "app_preferences_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEY_FILE = "app_preferences.key";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static CryptoHelper instance;

    // Exactly one of the two is set.
    private final KeyStore keyStore;
    private final SecretKey fileKey;

    private CryptoHelper(Context context) throws CertificateException, NoSuchAlgorithmException,
            KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException {
        if (Security.getProvider(KEYSTORE) != null) {
            keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
                generator.init(new KeyGenParameterSpec.Builder(ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(256)
                        .build());
                generator.generateKey();
            }
            fileKey = null;
        } else {
            keyStore = null;
            fileKey = loadFileKey(new File(context.getNoBackupFilesDir(), KEY_FILE));
        }
    }

    /**
     * The first call creates the key when there is none; later calls return the same helper.
     */
    public static synchronized CryptoHelper getInstance(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException,
            UnrecoverableEntryException, InvalidAlgorithmParameterException, IOException {
        if (instance == null) {
            instance = new CryptoHelper(context);
        }
        return instance;
    }

    // Reads the 256-bit key from the file, or writes a new random one there.
    private static SecretKey loadFileKey(File file) throws NoSuchAlgorithmException, IOException {
        byte[] raw = new byte[32];
        if (file.length() == raw.length) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(raw);
            }
            return new SecretKeySpec(raw, "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(key.getEncoded());
        }
        return key;
    }

    private SecretKey key() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        if (keyStore == null) {
            return fileKey;
        }
        return ((KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null)).getSecretKey();
    }

    /**
     * Returns the IV and cipher text as one Base64 string; the IV is fresh for every call.
     */
    public String encrypt(String plainText) throws NoSuchPaddingException, NoSuchAlgorithmException,
            NoSuchProviderException, InvalidKeyException, InvalidAlgorithmParameterException,
            BadPaddingException, IllegalBlockSizeException, KeyStoreException,
            UnsupportedEncodingException, UnrecoverableEntryException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(plainText.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Takes the decoded output of encrypt. Data too short to hold an IV, or altered data, throws.
     */
    public String decrypt(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            NoSuchProviderException, InvalidKeyException, InvalidAlgorithmParameterException,
            BadPaddingException, IllegalBlockSizeException, KeyStoreException,
            UnsupportedEncodingException, UnrecoverableEntryException {
        if (data.length < IV_LENGTH) {
            throw new IllegalBlockSizeException("Cipher text shorter than its IV");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
    }
}
