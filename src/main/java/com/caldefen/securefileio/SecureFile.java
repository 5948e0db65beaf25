package com.caldefen.securefileio;

import java.io.Closeable;

/**
 * The SecureFile is an OS-like interface to an encrypted file. It allows you
 * to read/write/seek like a normal file through a native handle.
 */
public class SecureFile implements Closeable
{
    /**
     * Zero until nativeInit returns; close replaces it with whatever nativeClose returns.
     */
    private long nativeHandle = 0;

    // File access modifiers. These have the same values as the linux equivalents.
    public static final int O_RDONLY    = 0x00000000;
    /**
     * Masks the access bits; only O_RDONLY (0) and O_RDWR (2) are defined here.
     */
    public static final int O_ACCMODE   = 0x00000003;
    public static final int O_RDWR      = 0x00000002;
    public static final int O_CREAT     = 0x00000040;
    public static final int O_EXCL      = 0x00000080;
    public static final int O_TRUNC     = 0x00000200;
    public static final int O_APPEND    = 0x00000400;
    public static final int O_NONBLOCK  = 0x00000800;
    public static final int O_NOFOLLOW  = 0x00020000;
    public static final int O_CLOEXEC   = 0x00080000;

    // File access modes.
    public static final int S_IRWXU = 0x000001C0;
    public static final int S_IRUSR = 0x00000100;
    public static final int S_IWUSR = 0x00000080;
    public static final int S_IXUSR = 0x00000040;

    public static final int S_IRWXG = 0x00000038;
    public static final int S_IRGRP = 0x00000020;
    public static final int S_IWGRP = 0x00000010;
    public static final int S_IXGRP = 0x00000008;

    public static final int S_IRWXO = 0x00000007;
    public static final int S_IROTH = 0x00000004;
    public static final int S_IWOTH = 0x00000002;
    public static final int S_IXOTH = 0x00000001;

    static
    {
        // Same load as SecureData, so either class can be used first. System.loadLibrary ignores a
        // library already loaded.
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

    /** Constructor to open the file at the specified path with a password.
     *
     * @param path
     * @param password The password used to encrypt the file.
     * @param oflags A bit mask containing the flags for what access is
     * required. See the O_* constants from {@link SecureFile}.
     * @param mode The mode used to open the file. See the S_* constants in
     * {@link SecureFile}.
     */
    public SecureFile(String path, String password, int oflags, int mode)
    {
        // The handle from nativeInit is stored unchecked; every later call passes it back.
        this.nativeHandle = nativeInit(path, password, oflags, mode);
    }

    /**
     * Encrypts a file.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     */
    static native int encryptFile(String dst, String src);

    /**
     * Encrypts a file with the given password.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password Password to be used for encrypting the file.
     */
    static native int encryptFile(String dst, String src, String password);

    /**
     * Upgrades a file using an old and a new password.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password Password to be used for decrypting the source file.
     * @param newPassword Password to be used for encrypting the destination file.
     * @return True if the file was upgraded.
     */
    static native boolean upgradeFile(String dst, String src, String password, String newPassword);

    /**
     * Checks to see if the file needs to be upgraded.
     *
     * @param path Path to the file.
     * @param password Password to be used for decrypting the file.
     * @return True if the file needs to be upgraded.
     */
    static native boolean isUpgradeFileNeeded(String path, String password);

    /**
     * Upgrades the file from a previous version to the current one.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password Password to be used for decrypting the source file and
     * encrypting the destination file.
     * @return True if the file was upgraded.
     */
    static native boolean upgradeFile(String dst, String src, String password);

    /**
     * Updates a file with a new password.
     *
     * @param dst Path to the destination file.
     * @param src Path to the source file.
     * @param password New password to be used for encrypting the file.
     */
    static native int updateFile(String dst, String src, String password);

    /**
     * Closes the SecureFile. {@link #close} is also called by the finalizer.
     */
    public void close()
    {
        // The int result widens to long and becomes the handle used by any later call, including
        // the one from finalize.
        nativeHandle = nativeClose(nativeHandle);
    }

    @Override
    protected void finalize() throws Throwable
    {
        close();
        super.finalize();
    }

    /**
     * Gets the current position within the file.
     *
     * @return The current position within the file
     */
    public long position()
    {
        return nativePosition(nativeHandle);
    }

    /** Reads a number of bytes from the file and places them into the buffer
     * at the specified offset.
     *
     * @param buffer Buffer to be filled.
     * @param offset The offset within the buffer where the data is written.
     * @param length The number of bytes to read.
     * @return The number of bytes read.
     */
    public int read(byte[] buffer, int offset, int length)
    {
        return nativeRead(nativeHandle, buffer, offset, length);
    }

    /**
     * Seeks to a specified position within the file and sets the current
     * position of the file.
     *
     * @param offset The offset to move the position.
     */
    public void seek(long offset)
    {
        nativeSeek(nativeHandle, offset);
    }

    /**
     * Sets the size of the file.
     *
     * @param newSize The new size to be set.
     */
    public void setSize(long newSize)
    {
        nativeSetSize(nativeHandle, newSize);
    }

    /**
     * Returns the size of the file.
     *
     * @return The size of the file.
     */
    public long size()
    {
        return nativeSize(nativeHandle);
    }

    /**
     * Skips a number of bytes from the file.
     *
     * @param numBytes The number of bytes to skip.
     */
    public void skip(long numBytes)
    {
        nativeSkip(nativeHandle, numBytes);
    }

    /** Writes to the file.
     *
     * @param buffer Buffer containing the data to write.
     * @param offset Offset within the buffer where the data starts. The data
     * will be read starting at this offset.
     * @param length Number of bytes to write.
     * @return Number of bytes written.
     */
    public int write(byte[] buffer, int offset, int length)
    {
        return nativeWrite(nativeHandle, buffer, offset, length);
    }

    /**
     * Static because no handle exists yet; every other native takes the handle.
     */
    private static native long nativeInit(String path, String password, int oflags, int mode);

    private native int nativeClose(long fd);

    private native long nativePosition(long fd);

    private native int nativeRead(long fd, byte[] buffer, int offset, int length);

    private native int nativeSeek(long fd, long offset);

    private native int nativeSetSize(long fd, long newSize);

    private native long nativeSize(long fd);

    private native int nativeSkip(long fd, long size);

    private native int nativeWrite(long fd, byte[] buffer, int offset, int length);
}
