package com.caldefen.android;

/**
 * A listener that gets called after file operations.
 *
 */
public interface ResultListener {
	
	/**
	 * Gets called after file operations.
	 * @param result The result including the files being loaded, and the error occurred in the progress.
	 */
	void onResult(LoadResult result);

}
