package com.caldefen.securefileio;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * The SecureFileIO class provides a set of static methods that may be
 * used to encrypt and decrypt data files.
 */
public final class SecureFileIO
{
    /**
     * Only static helpers; no instances.
     */
    private SecureFileIO()
    {
        // Hide constructor
    }

    /**
     * No longer has any effect.
     *
     * @param key Ignored.
     * @return Always 1.
     */
    @Deprecated
    public static int initSecureFileIO(byte[] key)
    {
        // The key is ignored and the result is always 1.
        return 1;
    }

    /**
     * Encrypts the specified information.
     *
     * @param data The data to be encrypted.
     * @return The encrypted data.
     */
    public static byte[] encryptData(byte[] data)
    {
        return SecureData.encrypt(data);
    }

    /**
     * Decrypts the encrypted data.
     *
     * @param encryptedData The data to be decrypted.
     * @return The decrypted data.
     */
    public static byte[] decryptData(byte[] encryptedData)
    {
        return SecureData.decrypt(encryptedData);
    }

    /**
     * Encrypts data and stores it in a file.
     *
     * @param data The data to be encrypted.
     * @param fileName Name of the file to save the data to.
     * @param key Key to be used to secure the data.
     * @param atomic Whether or not the file should be written atomically.
     */
    public static void encryptData(byte[] data, String fileName, String key, boolean atomic)
    {
        // The atomic path writes fileName.tmp, then renames the temp file into place, deleting the
        // destination first only if a direct rename fails.
        if(atomic)
        {
            File destFile = new File(fileName);
            // An existing file with this name is truncated by O_TRUNC.
            File tmpFile = new File(fileName + ".tmp");
            boolean keepTmp = false;
            try
            {
                SecureFile file = new SecureFile(tmpFile.getPath(), key,
                    SecureFile.O_CREAT | SecureFile.O_TRUNC | SecureFile.O_RDWR,
                    SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);

                try
                {
                    file.write(data, 0, data.length);
                }
                finally
                {
                    file.close();
                }

                if(!tmpFile.renameTo(destFile))
                {
                    destFile.delete();
                    if(!tmpFile.renameTo(destFile))
                    {
                        keepTmp = true;
                        throw new IllegalStateException("Unable to rename " + tmpFile.getPath() + " to " + fileName);
                    }
                }
            }
            finally
            {
                // After a successful rename the temp file no longer exists; otherwise any leftover
                // is removed, unless it holds the only copy of the data.
                if(!keepTmp)
                {
                    tmpFile.delete();
                }
            }
        }
        else
        {
            SecureFile file = new SecureFile(fileName, key,
                    SecureFile.O_CREAT | SecureFile.O_TRUNC | SecureFile.O_RDWR,
                    SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);

            try
            {
                file.write(data, 0, data.length);
            }
            finally
            {
                file.close();
            }
        }
    }

    /**
     * Decrypts a file and returns the data.
     *
     * @param fileName Name of the file to load the data from.
     * @param key Key to be used to secure the data.
     * @return The data that was decrypted.
     */
    public static byte[] decryptFile(String fileName, String key)
    {
        SecureFile file = new SecureFile(fileName, key,
                SecureFile.O_RDONLY,
                SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);

        try
        {
            // The buffer is sized from the file size, cast to int.
            byte[] buffer = new byte[(int)file.size()];
            int offset = 0;

            // Reads until the buffer is full or a read returns 0. For a 10-byte file, if the first
            // read gives 6 bytes, the next asks for 4 at offset 6. An empty file runs once with length
            // 0.
            do
            {
                int bytesRead = file.read(buffer, offset, buffer.length-offset);

                if(bytesRead == 0)
                {
                    break;
                }

                offset = offset + bytesRead;
            }
            while(offset < buffer.length);

            return buffer;
        }
        finally
        {
            file.close();
        }
    }

    /**
     * Decrypts a file and returns a string.
     *
     * @param fileName Name of the file to load the data from.
     * @param key Key to be used to secure the data.
     * @return The string that was decrypted.
     * @throws UnsupportedEncodingException
     */
    public static String decryptString(String fileName, String key) throws UnsupportedEncodingException
    {
        byte[] data = decryptFile(fileName, key);
        // UTF-8 matches the encoding used by encryptString, so the pair round-trips.
        return new String(data, "UTF-8");
    }

    /**
     * Encrypts a string and stores it in a file.
     *
     * @param data The data to be encrypted.
     * @param fileName Name of the file to save the data to.
     * @param key Key to be used to secure the data.
     * @param atomic Whether or not the file should be written atomically.
     * @throws UnsupportedEncodingException
     */
    public static void encryptString(String data, String fileName, String key, boolean atomic) throws UnsupportedEncodingException
    {
        encryptData(data.getBytes("UTF-8"), fileName, key, atomic);
    }

    /**
     * Checks to see if the data needs to be upgraded.
     *
     * @param encryptedData Data that was encrypted with one of the older
     *      formats.
     * @return True if the data needs to be upgraded.
     */
    public static boolean isUpgradeDataNeeded(byte[] encryptedData)
    {
        return SecureData.isUpgradeDataNeeded(encryptedData);
    }

    /**
     * Upgrades the data and returns a new buffer containing the upgraded data.
     *
     * @param encryptedData Data that was encrypted with one of the older
     *      formats.
     * @return A byte array with the upgraded data.
     */
    public static byte[] upgradeData(byte[] encryptedData)
    {
        return SecureData.upgradeData(encryptedData);
    }

    /**
     * Encrypts the file passed in.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @return 0 on success, else the native error status.
     */
    public static int encryptFile(String dst, String src)
    {
        return SecureFile.encryptFile(dst, src);
    }

    /**
     * Encrypts the file passed in with a user-provided password.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password The password used to encrypt the file.
     * @return 0 on success, else the native error status.
     */
    public static int encryptFile(String dst, String src, String password)
    {
        return SecureFile.encryptFile(dst, src, password);
    }

    /**
     * Checks to see if file upgrade on disk is required.
     *
     * @param path Path to the file.
     * @param password Password to be used for decrypting the file.
     * @return True if the file needs to be upgraded.
     */
    public static boolean isUpgradeFileNeeded(String path, String password)
    {
        return SecureFile.isUpgradeFileNeeded(path, password);
    }


    /**
     * Updates the password of an existing file.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password The new password.
     * @return 0 on success, else the native error status.
     */
    public static int updateFile(String dst, String src, String password)
    {
        return SecureFile.updateFile(dst, src, password);
    }

    /**
     * Upgrades the file passed in using a user-provided password.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password The password of the file.
     * @return True if the file was upgraded.
     */
    public static boolean upgradeFile(String dst, String src, String password)
    {
        return SecureFile.upgradeFile(dst, src, password);
    }

    /**
     * Upgrades the file passed in using a specific old and new password.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param oldPassword The password used to unlock the source file.
     * @param newPassword The password used for encrypting the destination file.
     * @return True if the file was upgraded.
     */
    public static boolean upgradeFile(String dst, String src, String oldPassword, String newPassword)
    {
        return SecureFile.upgradeFile(dst, src, oldPassword, newPassword);
    }

    /**
     * @return Always 1.
     */
    @Deprecated
    public static int version()
    {
        // Constant; it does not report a library version.
        return 1;
    }
}
