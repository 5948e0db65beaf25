package app.sdk;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * End-to-end encryption of a PIN or password for the login requests. The server sends its RSA key
 * as hex modulus and exponent (EncryptionParams.ngModulus/ngExponent) together with a one-use
 * random number; the secret travels as RSA/ECB/PKCS1Padding over the UTF-8 of randomNo + password.
 */
public class CipherSession {

    // Hex of the RSA block: the encrypted password ("part two", sent as password and ngEncrypted).
    private String partTwo = "";

    // Hex of the SHA-256 of that block ("part one", sent as ngEncoding): an integrity tag of part two.
    private String partOne = "";

    /**
     * Encrypts randomNo + password under the key (modulus, exponent). On bad parameters both parts
     * stay empty and the server refuses the login, so no exception reaches the caller.
     */
    public void initialize(String ngExponent, String ngModulus, String randomNo, String password) {
        partOne = "";
        partTwo = "";
        if (ngExponent == null || ngModulus == null || password == null) {
            return;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(ngModulus, 16), new BigInteger(ngExponent, 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String plain = (randomNo == null ? "" : randomNo) + password;
            byte[] block = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            partTwo = toHex(block);
            partOne = toHex(MessageDigest.getInstance("SHA-256").digest(block));
        } catch (Exception e) {
            android.util.Log.w("CipherSession", "PIN encryption failed", e);
        }
    }

    public String getPartOne() {
        return partOne;
    }

    public String getPartTwo() {
        return partTwo;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
