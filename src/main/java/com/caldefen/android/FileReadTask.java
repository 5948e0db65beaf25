/*
 * Reads each named file from the app's private storage fully into memory on the background thread,
 * making a FileEntry for every file that opens and reads without an exception. A failing file gets
 * no entry and does not stop the loop. The successful entries and the last error seen go into one
 * LoadResult, which is handed to the listener on the worker thread and then returned.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads files to buffer.
 *
 */
final class FileReadTask extends AsyncTask<String, Void, LoadResult> {
	
	private final Context context;
	private final ResultListener listener;
	
	public FileReadTask(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	private LoadResult readFiles(String... files) {
		
		ArrayList<FileEntry> filesRead = new ArrayList<FileEntry>();
		
		InputStream fis;
		byte[] bytevalue;
		
		Exception fileReadError = null;
		
		for (String fileName : files) {
			
			try {
	
				fis = context.openFileInput(fileName);
				try {
					bytevalue = new byte[fis.available()];
					fis.read(bytevalue);
				} finally {
					// close the streams
					fis.close();
				}
	
				FileEntry file = new FileEntry(fileName, bytevalue);
				filesRead.add(file);
			} catch (IOException e) {
				
				// A later failure overwrites an earlier one, so only the last error survives.
				fileReadError = e;
				
			} catch (Exception e) {
				
				fileReadError = e;
				
			}

		}
		
		LoadResult loadResult = new LoadResult(fileReadError, filesRead);
		listener.onResult(loadResult);
		return loadResult;
	}

	@Override
	protected final LoadResult doInBackground(String... params) {
		return readFiles(params);
	}
	
}
