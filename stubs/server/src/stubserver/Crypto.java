// Stand-in for the merchant gateway server: the protocol's crypto (AES-GCM envelope, checksums, key unwrapping, PIN decryption).
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto shared by the app and this server (see the protocol notes in StubServer).
 * Keys are 32 ASCII chars (AES-256), IVs 12 ASCII chars; ciphertexts are Base64 of ciphertext||tag.
 */
public final class Crypto {
    /** The app's symmetric key/IV pair (the same values the app's native library holds). */
    public static final String SYM_KEY = "xbLlglEojUywIGmg0ADQcAkoxUPiAHAT";
    public static final String SYM_IV = "Ya52y2CC1cgk";
    /** OAuth "password" grant credentials of the app's channel. */
    public static final String OAUTH_USERNAME = "201";
    public static final String OAUTH_PASSWORD = "RSKyljQVufsqd2T8sx2W";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private Crypto() {
    }

    /** AES/GCM/NoPadding with a 128-bit tag; returns Base64 of ciphertext||tag. */
    public static String encrypt(String plain, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new GCMParameterSpec(128, iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Inverse of encrypt; throws when the key, IV or tag do not match. */
    public static String decrypt(String cipherB64, String key, String iv) throws GeneralSecurityException {
        if (cipherB64 == null || key == null || iv == null || key.length() != 32) {
            throw new GeneralSecurityException("missing ciphertext, key or iv");
        }
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, iv.getBytes(StandardCharsets.UTF_8)));
        byte[] raw;
        try {
            raw = Base64.getMimeDecoder().decode(cipherB64);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        return new String(c.doFinal(raw), StandardCharsets.UTF_8);
    }

    /** Lowercase hex SHA-256 of the UTF-8 bytes (null counts as ""). */
    public static String checksum(String s) {
        try {
            byte[] bytes = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** First 32 chars of the hex SHA-256: the AES key the app derives from the server's public key. */
    public static String hashSecret(String secret) {
        return checksum(secret).substring(0, 32);
    }

    public static String randomAlnum(int n) {
        return random(n, ALNUM);
    }

    public static String randomDigits(int n) {
        return random(n, "0123456789");
    }

    private static String random(int n, String chars) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String publicKeyB64(KeyPair kp) {
        return Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());
    }

    /**
     * Learns the session key from the request's `key` field: RSA-PKCS1 with the server's private
     * key, else AES-GCM with hashSecret(server public key Base64) and the symmetric IV. Null if neither gives 32 chars.
     */
    public static String unwrapSessionKey(String wrapped, KeyPair kp) {
        if (wrapped == null || wrapped.isEmpty()) {
            return null;
        }
        try {
            String k = new String(rsaDecrypt(kp.getPrivate(), Base64.getMimeDecoder().decode(wrapped)), StandardCharsets.UTF_8);
            if (k.length() == 32) {
                return k;
            }
        } catch (GeneralSecurityException | IllegalArgumentException ignored) {
            // not RSA-wrapped: try the AES form below
        }
        try {
            String k = decrypt(wrapped, hashSecret(publicKeyB64(kp)), SYM_IV);
            return k.length() == 32 ? k : null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** RSA/ECB/PKCS1Padding, then RSA-OAEP (SHA-1) as a fallback. */
    static byte[] rsaDecrypt(PrivateKey key, byte[] data) throws GeneralSecurityException {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return c.doFinal(data);
        }
    }

    /**
     * Reads an E2EE PIN (userInfo.password = CipherSession part two): hex or Base64 of
     * RSA(UTF-8 of randomNo + PIN) under the key sent as ngModulus/ngExponent. Returns the PIN,
     * or null when it does not decrypt or does not start with the randomNo the server issued.
     */
    public static String decryptPin(String cipherText, PrivateKey key, String randomNo) {
        if (cipherText == null || cipherText.isEmpty() || randomNo == null) {
            return null;
        }
        try {
            byte[] raw = cipherText.matches("(?i)([0-9a-f]{2})+") ? HexFormat.of().parseHex(cipherText)
                    : Base64.getMimeDecoder().decode(cipherText);
            String plain = new String(rsaDecrypt(key, raw), StandardCharsets.UTF_8);
            return plain.startsWith(randomNo) && plain.length() > randomNo.length() ? plain.substring(randomNo.length()) : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The client side of decryptPin, for test clients: hex of RSA-PKCS1(randomNo + pin). */
    public static String encryptPin(String ngModulusHex, String ngExponentHex, String randomNo, String pin) {
        try {
            PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(ngModulusHex, 16), new BigInteger(ngExponentHex, 16)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, pk);
            return HexFormat.of().formatHex(c.doFinal((randomNo + pin).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String modulusHex(KeyPair kp) {
        return ((RSAPublicKey) kp.getPublic()).getModulus().toString(16);
    }

    public static String exponentHex(KeyPair kp) {
        return ((RSAPublicKey) kp.getPublic()).getPublicExponent().toString(16);
    }
}
