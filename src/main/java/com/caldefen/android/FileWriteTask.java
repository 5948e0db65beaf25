/*
 * Writes each FileEntry's bytes to a file of the same name in the app's files directory on the
 * background thread, replacing any existing content. Each entry written is echoed back in the
 * LoadResult.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Write file from buffer.
 *
 */
public final class FileWriteTask extends AsyncTask<FileEntry, Void, LoadResult> {
	
	private final Context context;
	private final ResultListener listener;
	
	public FileWriteTask(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	private LoadResult writeFiles(FileEntry... files) {
		
		ArrayList<FileEntry> filesRead = new ArrayList<FileEntry>();
		
		OutputStream os;
		
		IOException fileWriteError = null;
		
		for (FileEntry file : files) {
			
			try {
		
				String fileName = file.fileName; 
				File f = new File(context.getFilesDir(), fileName);
				os = new FileOutputStream(f);
				try {
					os.write(file.content);
					os.flush();
				} finally {
					// close the streams
					os.close();
				}
	
				filesRead.add(file);
			} catch (IOException e) {
				
				// Only IOException is caught, unlike FileReadTask, so any other exception leaves
				// the loop and the listener is never called. The last IOException is the one
				// reported.
				fileWriteError = e;
				
			}

		}
		
		LoadResult loadResult = new LoadResult(fileWriteError, filesRead);
		listener.onResult(loadResult);
		return loadResult;
	}

	@Override
	protected final LoadResult doInBackground(FileEntry... params) {
		return writeFiles(params);
	}
	
}
