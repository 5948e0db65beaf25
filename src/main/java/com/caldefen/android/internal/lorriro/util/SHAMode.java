package com.caldefen.android.internal.lorriro.util;

/**
 * Digest used by Utility.hash; each mode carries its MessageDigest algorithm name.
 */
public enum SHAMode {
    SHA1("SHA-1"),
    SHA256("SHA-256");

    private final String algorithm;

    SHAMode(String algorithm) {
        this.algorithm = algorithm;
    }

    /** The name MessageDigest.getInstance takes. */
    public String getAlgorithm() {
        return algorithm;
    }
}
