package app.crypto;

import android.util.Base64;

import com.lorsatix.webapilibrary.security.NativeInteractor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of API payloads plus the helpers for the session key (generation,
 * hashing, RSA wrapping). Key strings are 32 ASCII chars (AES-256), IV strings 12 ASCII chars.
 */
public class RequestEncryptor {
    private static final String AES_GCM = "AES/GCM/NoPadding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final int TAG_BITS = 128;
    private static final int KEY_LENGTH = 32;
    private static final String ALPHANUMERIC =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public RequestEncryptor() {
    }

    /** AES-GCM encrypts plain; returns Base64 (NO_WRAP) of ciphertext followed by the tag. */
    public String encrypt(String plain, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = gcm(Cipher.ENCRYPT_MODE, key, iv);
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Inverse of {@link #encrypt(String, String, String)}; returns the UTF-8 plain text. */
    public String decrypt(String cipherB64, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = gcm(Cipher.DECRYPT_MODE, key, iv);
        byte[] out = cipher.doFinal(Base64.decode(cipherB64, Base64.DEFAULT));
        return new String(out, StandardCharsets.UTF_8);
    }

    /** Lowercase hex SHA-256 of the UTF-8 bytes of s (null counts as ""). */
    public static String checksum(String s) throws GeneralSecurityException {
        return sha256Hex(s == null ? "" : s);
    }

    /** New random session key string. */
    public static String generateKey() {
        return generateGcmKey();
    }

    /** 32 random alphanumeric chars, used as an AES-256 key string. */
    public static String generateGcmKey() {
        StringBuilder sb = new StringBuilder(KEY_LENGTH);
        for (int i = 0; i < KEY_LENGTH; i++) {
            sb.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return sb.toString();
    }

    /** Key string derived from a secret: first 32 chars of its lowercase hex SHA-256. */
    public static String hashSecret(String secret) throws GeneralSecurityException {
        return sha256Hex(secret).substring(0, KEY_LENGTH);
    }

    /** Encrypts rawKey with hashedKey and the app's symmetric IV. */
    public static String encrypt(String rawKey, String hashedKey) throws GeneralSecurityException {
        return new RequestEncryptor().encrypt(rawKey, hashedKey, NativeInteractor.getInstance().fetchSymmetricIv());
    }

    /** RSA public key from Base64 of its X.509 encoding. */
    public static PublicKey parsePublicKey(String b64) throws GeneralSecurityException {
        byte[] der = Base64.decode(b64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** RSA (PKCS#1 v1.5) wraps the key string; returns Base64 (NO_WRAP). */
    public static String encryptGcmKey(String gcmKey, PublicKey publicKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] out = cipher.doFinal(gcmKey.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private Cipher gcm(int mode, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES_GCM);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(mode, keySpec, new GCMParameterSpec(TAG_BITS, iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static String sha256Hex(String s) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
