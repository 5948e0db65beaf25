package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Load result that includes the asset or file(s) being loaded, and the error occurred in the progress.
 *
 */
public final class LoadResult {
	
	/**
	 * Null when no file failed; otherwise this holds only the last failure.
	 */
	public Exception error;
	public List files;
	
	public LoadResult(Exception error, ArrayList assets) {
		this.error = error;
		this.files = assets;
	}

}
