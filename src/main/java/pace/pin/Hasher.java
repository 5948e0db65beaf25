/*
 * Computes a SHA-1 or SHA-2 digest of a byte array, with the algorithm fixed at construction. It
 * can also return the digest split into one 4-bit value per byte, the nibble form
 * PinMessageBuilder works in.
 */
package pace.pin;

import java.security.MessageDigest;

public class Hasher {
    private HashAlgorithm algorithm;

    public enum HashAlgorithm {
        SHA1,
        SHA2_224,
        SHA2_256,
        SHA2_384,
        SHA2_512
    }

    public Hasher(HashAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Exactly one branch matches a non-null algorithm. For null, or if getInstance or digest
     * throws, the exception is swallowed and null is returned.
     */
    public byte[] hash(byte[] input) {
        byte[] digest = null;

        try {
            if (algorithm == HashAlgorithm.SHA1) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                digest = messageDigest.digest(input);
            }

            if (algorithm == HashAlgorithm.SHA2_224) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-224");
                digest = messageDigest.digest(input);
            }

            if (algorithm == HashAlgorithm.SHA2_256) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                digest = messageDigest.digest(input);
            }
            if (algorithm == HashAlgorithm.SHA2_384) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-384");
                digest = messageDigest.digest(input);
            }
            if (algorithm == HashAlgorithm.SHA2_512) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
                digest = messageDigest.digest(input);
            }
        } catch (Exception e) {
        }

        return digest;
    }

    /**
     * The result has twice as many bytes as the digest, high nibble first: a digest byte 0xA7
     * becomes 0x0A then 0x07. A null or empty digest is returned unchanged.
     */
    public byte[] hashNibbles(byte[] input) {
        byte[] digest = hash(input);

        if (digest == null || digest.length <= 0) {
            return digest;
        }

        byte[] result = new byte[digest.length * 2];
        int x = 0;
        for (int i = 0; i < digest.length; i++) {
            // Masking before shifting keeps the sign bit of a negative byte out of the result.
            int high = digest[i] & 0xF0;
            result[x++] = (byte) (high >> 4);
            int low = digest[i] & 0xF;
            result[x++] = (byte) low;
        }

        return result;
    }
}
