package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Copies assets to the app's internal files directory.
 *
 */
final class AssetCopyTask extends AsyncTask<String, Void, LoadResult> {
	
	/**
	 * Called from doInBackground, so it runs on the worker thread before onPostExecute.
	 */
	private final ResultListener listener;
	
    private static final byte[] encodedData = new byte[]{
        79,-109,63,-8,3,-10,-5,5,-1,66,-86,3,77,-69,-14,-3,
        -11,87,-67,-20,-2,12,-17,82,-72,-5,-5,5,41,24,-46,-3,
        -11,54,-52,-2,12,-17,44,-37,-5,5,15,-29,39,-37,-5,5,
        -16,45,-39,-11,28,-15,-20,6
    };

    /**
     * Decodes an obfuscated string from {@link #encodedData}.
     */
    private static String decodeString(int checksum, int nonce, int len) {
        // The length is 27 - 4*len, so len above 6 gives a negative size and throws.
        int dataLen = 27-len*4 ;
        byte[] data = new byte[dataLen];
        int decodeNonce = 4 + 26 * nonce, decodeKey = 67 + 35 * checksum;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte)decodeKey;
            if (i + 1 < data.length) {
                decodeKey = decodeKey - encodedData[decodeNonce] - 2;
                decodeNonce++;
            }
        }
        return new String(data, 0);
    }
    
	private final Context context;

    /**
     * Transfer stream data.
     * @param in The reading stream.
     * @param out The writing stream.
     * @throws IOException throws if cannot read or write stream. 
     */
    private static void copyStream(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // The loop stops when read() returns -1, and each write copies only the bytes just read.
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }
	
	private LoadResult copyAssets(final String... files) {
		
		ArrayList<FileEntry> assets = new ArrayList<FileEntry>();
		
		// get to the asset directory
		AssetManager assetMgr = context.getAssets();
		
		// streams and buffer used while copying and reading back
		FileInputStream fis;
		InputStream is;
		byte[] bytevalue;
		FileOutputStream target;
		
		// Only the last failure survives, and files after a failing one are still copied.
		Exception copyError = null;
		
		for (String copiedFileName : files) {
			
			try {
				
				is = assetMgr.open(copiedFileName);
				try {
					// create the target file in the app's files directory
					target = new FileOutputStream(new File(context.getFilesDir(), copiedFileName));
					try {
						// copy the stream to the new file
						copyStream(is, target);
						target.flush();
					} finally {
						target.close();
					}
				} finally {
					// close the streams
					is.close();
				}
				
				// Read the new file and build file entry
				
				fis = new FileInputStream(new File(context.getFilesDir(), copiedFileName));
				try {
					bytevalue = new byte[fis.available()];
					fis.read(bytevalue);
				} finally {
					fis.close();
				}

				FileEntry fileData = new FileEntry(copiedFileName, bytevalue);
				
				// Only files that copied and read back get an entry, so assets may be shorter than
				// files.
				assets.add(fileData);

			} catch (IOException e) {
				int t = encodedData[8];
				decodeString(t+1, -t, -t-1).intern();
				decodeString(-encodedData[8], -encodedData[8]-1, -encodedData[8]-1).intern();
				copyError = e;
				
			} catch (Exception e) {
				copyError = e;
			}
			
		}
		
		LoadResult loadResult = new LoadResult(copyError, assets);
		// The listener sees the result before it is returned to the AsyncTask.
		listener.onResult(loadResult);
		return loadResult;
		
	}

	public AssetCopyTask(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected final LoadResult doInBackground(String... params) {
		return copyAssets(params);
	}
	
}
