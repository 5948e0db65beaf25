package com.caldefen.securefileio;

import java.io.File;
import java.io.InputStream;

/**
 * InputStream over a read-only SecureFile; every call delegates to it.
 */
public class FileInputStream extends InputStream
{
	private SecureFile istream;

	/** Constructor equivalent to {@link #FileInputStream(String, String)} with the
	 * path of the specified file and an empty password.
	 *
	 * @param file
	 */
	public FileInputStream(File file)
	{
		this(file.getPath(), "");
	}

	/** Constructor equivalent to {@link #FileInputStream(String, String)} with
	 * the path of the specified file.
	 *
	 * @param file
	 */
	public FileInputStream(File file, String password)
	{
		this(file.getPath(), password);
	}

	/** Constructor to open a file for reading with the specified password.
	 *
	 * @param path
	 * @param password
	 */
	public FileInputStream(String path, String password)
	{
		istream = new SecureFile(path, password, SecureFile.O_RDONLY,
				SecureFile.S_IRUSR | SecureFile.S_IWUSR | SecureFile.S_IRGRP | SecureFile.S_IROTH);
	}

	@Override
	public int available()
	{
		// Bytes left between the current position and the end of the file.
		return (int)(istream.size()-istream.position());
	}

	@Override
	public void close()
	{
		istream.close();
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Releases the native handle if the caller forgot to, so close may run twice.
		close();
		super.finalize();
	}

	/** Gets the current position within the file
	 *
	 * @return
	 */
	public long position()
	{
		return istream.position();
	}

	@Override
	public int read()
	{
		byte[] buffer = new byte[1];
		if (read(buffer) <= 0)
			return -1;
		return buffer[0] & 0xFF;
	}

	@Override
	public int read(byte[] buffer)
	{
		return istream.read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		return istream.read(buffer, offset, count);
	}

	/** Seeks to a specified position within the file
	 *
	 * @param position
	 */
	public void seek(long position)
	{
		istream.seek(position);
	}

	/** Returns the size of the file.
	 *
	 * @return The size of the file.
	 */
	public long size()
	{
		return istream.size();
	}

	@Override
	public long skip(long offset)
	{
		long pos = istream.position();
		istream.skip(offset);
		// Reports the distance actually moved, measured by position, not the requested offset.
		return istream.position()-pos;
	}
}
