package com.caldefen.securefileio;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream over a SecureFile opened read-write; every call delegates to it.
 */
public class FileOutputStream extends OutputStream
{
	private SecureFile ostream;

	/** Constructor equivalent to {@link #FileOutputStream(String, String, boolean)}
	 * using the path of the specified file, an empty password and no append.
	 *
	 * @param file
	 */
	public FileOutputStream(File file)
	{
		this(file.getPath(), "", false);
	}

	/** Constructor equivalent to {@link #FileOutputStream(String, String, boolean)}
	 * using the path of the specified file and an empty password.
	 *
	 * @param file
	 * @param append
	 */
	public FileOutputStream(File file, boolean append)
	{
		this(file.getPath(), "", append);
	}

	/** Constructor equivalent to {@link #FileOutputStream(String, String)}
	 * using the path of the specified file.
	 *
	 * @param file
	 * @param password
	 */
	public FileOutputStream(File file, String password)
	{
		this(file.getPath(), password);
	}

	/** Constructor equivalent to {@link #FileOutputStream(String, String, boolean)}
	 * without append.
	 *
	 * @param path
	 * @param password
	 */
	public FileOutputStream(String path, String password)
	{
		this(path, password, false);
	}

	/** Constructor to open the file at the specified path with a password.
	 *
	 * @param path
	 * @param password The password used to encrypt the file.
	 * @param append If true, will create the file if doesn't exist, append
	 * if the file already exists; otherwise the file is created or truncated.
	 */
	public FileOutputStream(String path, String password, boolean append)
	{
		if(append)
		{
			// The mode S_IRUSR|S_IWUSR|S_IRGRP|S_IROTH is 0x100+0x80+0x20+0x04 = 0x1A4, octal
			// 0644: the owner may read and write, everyone else may only read.
			ostream = new SecureFile(path, password, SecureFile.O_APPEND | SecureFile.O_CREAT |
					SecureFile.O_RDWR,
					SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
		}
		else
		{
			ostream = new SecureFile(path, password, SecureFile.O_CREAT | SecureFile.O_TRUNC |
					SecureFile.O_RDWR,
					SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
		}
	}

	@Override
	public void close() throws IOException
	{
		// The native file is closed first; OutputStream.close does nothing itself.
		ostream.close();
		super.close();
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Runs close again even after an explicit close.
		close();
		super.finalize();
	}

	@Override
	public void flush()
	{
		// Do nothing.
	}

	/**
	 * Gets the current position within the file
	 *
	 * @return The current position within the file
	 */
	public long position()
	{
		return ostream.position();
	}

	/**
	 * Seeks to a specified position within the file
	 *
	 * @param offset
	 */
	public void seek(long offset)
	{
		ostream.seek(offset);
	}

	/**
	 * Returns the size of the file.
	 *
	 * @return The size of the file.
	 */
	public long size()
	{
		return ostream.size();
	}
	
	@Override
	public void write(byte[] buffer)
	{
		ostream.write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		ostream.write(buffer, offset, count);
	}

	@Override
	public void write(int oneByte)
	{
		// Only the low 8 bits of oneByte are written, as the OutputStream contract requires.
		write(new byte[] { (byte) oneByte });
	}
}
