package com.caldefen.securefileio;

/**
 * The SecureData class provides a set of static methods that may be
 * used to encrypt and decrypt data.
 */
public final class SecureData
{
    /**
     * vosWrapperEx is loaded before securefileio. UnsatisfiedLinkError is an Error, not an
     * Exception, so a missing library is not swallowed by this catch.
     */
    static
    {
        try
        {
            System.loadLibrary("vosWrapperEx");
            System.loadLibrary("securefileio");
        }
        catch(Exception ex)
        {
            // Intentionally do nothing
        }
    }

    /**
     * Only static natives are offered; the class has no instances.
     */
    private SecureData()
    {
        // Hide constructor
    }

    /**
     * Encrypts the specified information.
     *
     * @param data The data to be encrypted.
     * @return The encrypted data.
     */
    public static native byte[] encrypt(byte[] data);

    /**
     * Decrypts the encrypted data.
     *
     * @param encryptedData The data to be decrypted.
     * @return The decrypted data.
     */
    public static native byte[] decrypt(byte[] encryptedData);

    /**
     * Checks to see if the data needs to be upgraded.
     *
     * @param encryptedData Data that was encrypted with one of the older
     *      formats.
     * @return True if the data needs to be upgraded.
     */
    public static native boolean isUpgradeDataNeeded(byte[] encryptedData);

    /**
     * Upgrades the data and returns a new buffer containing the upgraded data.
     *
     * @param encryptedData Data that was encrypted with one of the older
     *      formats.
     * @return A byte array with the upgraded data.
     */
    public static native byte[] upgradeData(byte[] encryptedData);
}
