package com.caldefen.android;

/**
 * A file entry that records file name and content.
 *
 */
public final class FileEntry {
	
	public String fileName;
	/**
	 * The whole file's bytes, stored as given and not copied.
	 */
	public byte[] content;
	
	public FileEntry(String fileName, byte[] content) {
		this.fileName = fileName;
		this.content = content;
	}
	
}
